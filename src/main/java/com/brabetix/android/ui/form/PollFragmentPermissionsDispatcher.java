/*
 * Gates PollFragment's signature, barcode-scanning and photo-taking actions behind Android runtime
 * permission checks. Each WithPermissionCheck method runs the fragment's action at once when
 * PermissionUtils reports every listed permission as held. Otherwise it asks the fragment to
 * request those permissions under a fixed request code. The fragment must forward its permission
 * result to onRequestPermissionsResult, which maps the code back to either the action or a denial
 * callback. Actions that take an argument first park it in a static pending GrantableRequest so
 * the call can be replayed with the same argument once permission is granted.
 */
package com.brabetix.android.ui.form;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabetix.android.entity.QuestionItem;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Static-only helper; all shared state lives in the static PENDING_ fields, one per
 * argument-carrying action.
 */
final class PollFragmentPermissionsDispatcher {
	
	/**
	 * The signature action takes no argument, so no pending record is stored. The result handler
	 * calls openSignatureActivityTiramisu directly when the grant succeeds.
	 */
	static void openSignatureActivityTiramisuWithPermissionCheck(PollFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU)) {
			target.openSignatureActivityTiramisu();
		} else {
			// The request goes through the fragment, so the system delivers the answer to the
			// fragment's own result callback, which must pass it on here.
			target.requestPermissions(
					PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU,
					REQUEST_OPENSIGNATUREACTIVITYTIRAMISU
			);
		}
	}
	
	/**
	 * Request codes 10 to 16 are distinct so the switch in onRequestPermissionsResult can tell the
	 * flows apart; Java rejects duplicate case constants, so a clash fails at compile time.
	 */
	private static final int REQUEST_OPENSIGNATUREACTIVITYTIRAMISU = 16;
	private static final String[] PERMISSION_OPENSIGNATUREACTIVITYTIRAMISU = new String[] {"android.permission.READ_MEDIA_IMAGES"};
	
	/**
	 * Same shape as the Tiramisu variant, but it checks the storage-write permission instead of
	 * the media-images one.
	 */
	static void openSignatureActivityWithPermissionCheck(PollFragment target) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_OPENSIGNATUREACTIVITY)) {
			target.openSignatureActivity();
		} else {
			target.requestPermissions(
					PERMISSION_OPENSIGNATUREACTIVITY,
					REQUEST_OPENSIGNATUREACTIVITY
			);
		}
	}
	
	private static final int REQUEST_OPENSIGNATUREACTIVITY = 15;
	private static final String[] PERMISSION_OPENSIGNATUREACTIVITY = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};
	
	/**
	 * Unlike the signature flows, this one keeps the scanned-field id across the asynchronous
	 * permission dialog by wrapping it in a pending request.
	 */
	static void navigateToBarcodeScanningWithPermissionCheck(@NonNull PollFragment target, String id) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOBARCODESCANNING)) {
			target.navigateToBarcodeScanning(id);
		} else {
			// Any earlier pending barcode request is replaced, so if this is called twice before a
			// result arrives, only the latest id is navigated to.
			PENDING_NAVIGATETOBARCODESCANNING = new PollFragmentNavigateToBarcodeScanningPermissionRequest(
					target,
					id
			);
			target.requestPermissions(
					PERMISSION_NAVIGATETOBARCODESCANNING,
					REQUEST_NAVIGATETOBARCODESCANNING
			);
		}
	}
	
	/**
	 * The barcode flow needs only the camera permission, and its denial is reported through
	 * photoPermissionDeniedCamera.
	 */
	private static final int REQUEST_NAVIGATETOBARCODESCANNING = 10;
	private static final String[] PERMISSION_NAVIGATETOBARCODESCANNING = new String[] {"android.permission.CAMERA"};
	/**
	 * Set just before a permission request and cleared after its result; null means no barcode
	 * navigation is waiting.
	 */
	@Nullable
	private static GrantableRequest PENDING_NAVIGATETOBARCODESCANNING;
	
	/**
	 * The question item is held in a pending request and handed back to
	 * navigateToPhotoTakingActivityTiramisu after a successful grant.
	 */
	static void navigateToPhotoTakingActivityTiramisuWithPermissionCheck(@NonNull PollFragment target, QuestionItem questionItem) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU)) {
			target.navigateToPhotoTakingActivityTiramisu(questionItem);
		} else {
			PENDING_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = new PollFragmentNavigateToPhotoTakingActivityTiramisuPermissionRequest(
					target,
					questionItem
			);
			target.requestPermissions(
					PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU,
					REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU
			);
		}
	}
	
	private static final int REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = 14;
	/**
	 * Both permissions must be granted; if either one is missing, the whole set is requested
	 * again.
	 */
	private static final String[] PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = new String[] {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
	@Nullable
	private static GrantableRequest PENDING_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU;
	
	/**
	 * This variant pairs the camera with the storage-write permission rather than media images;
	 * the flow is otherwise the same as the Tiramisu one.
	 */
	static void navigateToPhotoTakingActivityWithPermissionCheck(@NonNull PollFragment target, QuestionItem questionItem) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY)) {
			target.navigateToPhotoTakingActivity(questionItem);
		} else {
			PENDING_NAVIGATETOPHOTOTAKINGACTIVITY = new PollFragmentNavigateToPhotoTakingActivityPermissionRequest(
					target,
					questionItem
			);
			target.requestPermissions(
					PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY,
					REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY
			);
		}
	}
	
	private static final int REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY = 13;
	private static final String[] PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
	@Nullable
	private static GrantableRequest PENDING_NAVIGATETOPHOTOTAKINGACTIVITY;
	
	/**
	 * The multiple-photo variant keeps its own pending field and request code, so it cannot
	 * overwrite a waiting single-photo request.
	 */
	static void navigateToMultiplePhotoTakingActivityTiramisuWithPermissionCheck(@NonNull PollFragment target, QuestionItem questionItem) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU)) {
			target.navigateToMultiplePhotoTakingActivityTiramisu(questionItem);
		} else {
			PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = new PollFragmentNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(
					target,
					questionItem
			);
			target.requestPermissions(
					PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU,
					REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU
			);
		}
	}
	
	private static final int REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = 12;
	private static final String[] PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = new String[] {"android.permission.CAMERA", "android.permission.READ_MEDIA_IMAGES"};
	@Nullable
	private static GrantableRequest PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU;
	
	/**
	 * Mirrors the Tiramisu multiple-photo check, with camera plus storage-write permissions and
	 * request code 11.
	 */
	static void navigateToMultiplePhotoTakingActivityWithPermissionCheck(@NonNull PollFragment target, QuestionItem questionItem) {
		if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY)) {
			target.navigateToMultiplePhotoTakingActivity(questionItem);
		} else {
			PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = new PollFragmentNavigateToMultiplePhotoTakingActivityPermissionRequest(
					target,
					questionItem
			);
			target.requestPermissions(
					PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY,
					REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY
			);
		}
	}
	
	private static final int REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = 11;
	private static final String[] PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};
	@Nullable
	private static GrantableRequest PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY;
	
	/**
	 * Receives the forwarded result. verifyPermissions succeeds only when every entry in
	 * grantResults is granted. For example, camera granted but media images denied under code 14
	 * ends in photoPermissionDeniedTiramisu.
	 */
	static void onRequestPermissionsResult(@NonNull PollFragment target, int requestCode, @NonNull int[] grantResults) {
		// Codes not issued by this class fall through to default and are ignored, so the fragment
		// can forward every result here.
		switch (requestCode) {
			case REQUEST_OPENSIGNATUREACTIVITYTIRAMISU:
				// Signature flows re-run the action directly because there is no stored argument
				// to restore.
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.openSignatureActivityTiramisu();
				} else {
					target.signaturePermissionDeniedTiramisu();
				}
				break;
			case REQUEST_OPENSIGNATUREACTIVITY:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					target.openSignatureActivity();
				} else {
					target.signaturePermissionDenied();
				}
				break;
			case REQUEST_NAVIGATETOBARCODESCANNING:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					// The pending record may be null, for instance when no check has stored one
					// since the class was loaded; in that case a grant does nothing.
					if (PENDING_NAVIGATETOBARCODESCANNING != null) {
						PENDING_NAVIGATETOBARCODESCANNING.grant();
					}
				} else {
					// Barcode denial shares the camera-specific callback with the barcode
					// request's cancel method.
					target.photoPermissionDeniedCamera();
				}
				// Cleared after either outcome so a later result cannot replay a stale id or keep
				// an old record.
				PENDING_NAVIGATETOBARCODESCANNING = null;
				break;
			case REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU != null) {
						PENDING_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU.grant();
					}
				} else {
					// Both Tiramisu photo flows, single and multiple, report denial through the
					// same photoPermissionDeniedTiramisu callback.
					target.photoPermissionDeniedTiramisu();
				}
				PENDING_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU = null;
				break;
			case REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_NAVIGATETOPHOTOTAKINGACTIVITY != null) {
						PENDING_NAVIGATETOPHOTOTAKINGACTIVITY.grant();
					}
				} else {
					// The non-Tiramisu single and multiple photo flows both report denial through
					// photoPermissionDenied.
					target.photoPermissionDenied();
				}
				PENDING_NAVIGATETOPHOTOTAKINGACTIVITY = null;
				break;
			case REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU != null) {
						PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU.grant();
					}
				} else {
					target.photoPermissionDeniedTiramisu();
				}
				PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU = null;
				break;
			case REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY:
				if (PermissionUtils.verifyPermissions(grantResults)) {
					if (PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY != null) {
						PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY.grant();
					}
				} else {
					target.photoPermissionDenied();
				}
				PENDING_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY = null;
				break;
			// Reached for request codes that the fragment issued for other purposes.
			default:
				break;
		}
	}
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private PollFragmentPermissionsDispatcher() {
	}
	
	/**
	 * Snapshot of one barcode navigation: the fragment and the id needed to replay
	 * navigateToBarcodeScanning.
	 */
	private static final class PollFragmentNavigateToBarcodeScanningPermissionRequest implements GrantableRequest {
		
		/**
		 * A weak reference, so the static pending field does not keep a destroyed fragment in
		 * memory.
		 */
		private final WeakReference<PollFragment> weakTarget;
		private final String id;
		
		private PollFragmentNavigateToBarcodeScanningPermissionRequest(PollFragment target, String id) {
			this.weakTarget = new WeakReference<>(target);
			this.id = id;
		}
		
		@Override
		public void proceed() {
			PollFragment target = weakTarget.get();
			// If the fragment has already been collected, every method of this request silently
			// does nothing.
			if (target == null) {
				return;
			}
			target.requestPermissions(PERMISSION_NAVIGATETOBARCODESCANNING, REQUEST_NAVIGATETOBARCODESCANNING);
		}
		
		@Override
		public void cancel() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.photoPermissionDeniedCamera();
		}
		
		@Override
		public void grant() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.navigateToBarcodeScanning(id);
		}
	}
	
	/**
	 * Holds the question item for the Tiramisu single-photo flow; its methods follow the same
	 * weak-target pattern as the barcode request.
	 */
	private static final class PollFragmentNavigateToPhotoTakingActivityTiramisuPermissionRequest implements GrantableRequest {
		
		private final WeakReference<PollFragment> weakTarget;
		private final QuestionItem questionItem;
		
		private PollFragmentNavigateToPhotoTakingActivityTiramisuPermissionRequest(PollFragment target, QuestionItem questionItem) {
			this.weakTarget = new WeakReference<>(target);
			this.questionItem = questionItem;
		}
		
		@Override
		public void proceed() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITYTIRAMISU);
		}
		
		@Override
		public void cancel() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			// Denial maps to the Tiramisu photo callback, matching code 14 in the switch.
			target.photoPermissionDeniedTiramisu();
		}
		
		@Override
		public void grant() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.navigateToPhotoTakingActivityTiramisu(questionItem);
		}
	}
	
	/**
	 * Holds the question item for the camera plus storage-write single-photo flow.
	 */
	private static final class PollFragmentNavigateToPhotoTakingActivityPermissionRequest implements GrantableRequest {
		
		private final WeakReference<PollFragment> weakTarget;
		private final QuestionItem questionItem;
		
		private PollFragmentNavigateToPhotoTakingActivityPermissionRequest(PollFragment target, QuestionItem questionItem) {
			this.weakTarget = new WeakReference<>(target);
			this.questionItem = questionItem;
		}
		
		@Override
		public void proceed() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			// Re-requests under code 13, so a new answer is routed back to this flow's switch
			// case.
			target.requestPermissions(PERMISSION_NAVIGATETOPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOPHOTOTAKINGACTIVITY);
		}
		
		@Override
		public void cancel() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.photoPermissionDenied();
		}
		
		@Override
		public void grant() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.navigateToPhotoTakingActivity(questionItem);
		}
	}
	
	/**
	 * Holds the question item for the Tiramisu multiple-photo flow, which uses request code 12.
	 */
	private static final class PollFragmentNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest implements GrantableRequest {
		
		private final WeakReference<PollFragment> weakTarget;
		private final QuestionItem questionItem;
		
		private PollFragmentNavigateToMultiplePhotoTakingActivityTiramisuPermissionRequest(PollFragment target, QuestionItem questionItem) {
			this.weakTarget = new WeakReference<>(target);
			this.questionItem = questionItem;
		}
		
		@Override
		public void proceed() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestPermissions(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITYTIRAMISU);
		}
		
		@Override
		public void cancel() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.photoPermissionDeniedTiramisu();
		}
		
		@Override
		public void grant() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			// Resumes the multiple-photo screen for the question item that was stored at check
			// time.
			target.navigateToMultiplePhotoTakingActivityTiramisu(questionItem);
		}
	}
	
	/**
	 * Holds the question item for the camera plus storage-write multiple-photo flow, which uses
	 * request code 11.
	 */
	private static final class PollFragmentNavigateToMultiplePhotoTakingActivityPermissionRequest implements GrantableRequest {
		
		private final WeakReference<PollFragment> weakTarget;
		private final QuestionItem questionItem;
		
		private PollFragmentNavigateToMultiplePhotoTakingActivityPermissionRequest(PollFragment target, QuestionItem questionItem) {
			this.weakTarget = new WeakReference<>(target);
			this.questionItem = questionItem;
		}
		
		@Override
		public void proceed() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			target.requestPermissions(PERMISSION_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY, REQUEST_NAVIGATETOMULTIPLEPHOTOTAKINGACTIVITY);
		}
		
		@Override
		public void cancel() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			// Shares photoPermissionDenied with the single-photo storage flow, so the fragment
			// cannot tell these two denials apart from the callback alone.
			target.photoPermissionDenied();
		}
		
		@Override
		public void grant() {
			PollFragment target = weakTarget.get();
			if (target == null) {
				return;
			}
			// Returns early above when the fragment is gone, so navigation only happens on a live
			// fragment.
			target.navigateToMultiplePhotoTakingActivity(questionItem);
		}
	}
}
