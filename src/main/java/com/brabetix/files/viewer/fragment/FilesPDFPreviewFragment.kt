/*
 * Displays a PDF whose URI comes in the fragment arguments. newInstance stores the URI under a
 * string key, and onViewCreated reads it back under the same key, so the two literals must stay
 * identical. The binding exists only between onCreateView and onDestroyView.
 */
package com.brabetix.files.viewer.fragment

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.brabetix.core.base.BaseFragment
import com.brabetix.core.util.extensions.show
import com.brabetix.files.databinding.FragmentFilesPdfViewerBinding

class FilesPDFPreviewFragment : BaseFragment() {

    companion object {
        val TAG = FilesPDFPreviewFragment::class.java.simpleName

        fun newInstance(uri: Uri): FilesPDFPreviewFragment {
            val fragment = FilesPDFPreviewFragment()
            val args = Bundle()
            args.putParcelable("extra_file_uri", uri)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentFilesPdfViewerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentFilesPdfViewerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fileUri = arguments?.getParcelable<Uri>("extra_file_uri")

        // The load only runs while the binding is set. Pages are placed two units apart, and the
        // view gets the library's default draggable scroll handle.
        binding?.let {
            it.pdfView.show()
            it.pdfView.fromUri(fileUri)
                .spacing(2)
                .scrollHandle(DefaultScrollHandle(context))
                .load()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views that no longer exist
        // once the view is destroyed.
        binding = null
    }
}
