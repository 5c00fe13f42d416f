/*
 * Runs as WorkManager background work that downloads an image for each product lacking a local
 * one, then passes each product to updateProductLocalPhotoUri. Downloads start only when estimated
 * free external storage covers every pending image. The progress and numberOfPhotosToDownload
 * fields feed an ongoing notification, which is updated after each result and cancelled on
 * success, error or stop. scheduleWork enqueues one unique request that needs a network
 * connection.
 */
package com.brabetix.core.worker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.brabetix.core.R
import com.brabetix.core.Constants
import com.brabetix.core.data.entity.Product
import com.brabetix.core.repository.PhotoSettingsModel
import com.brabetix.core.util.AmazonHelper
import com.brabetix.core.util.NotificationHelper
import com.brabetix.core.util.schedulers.SchedulerProvider
import com.squareup.picasso.Picasso

import io.reactivex.Flowable
import io.reactivex.Single

import java.io.File
import java.util.concurrent.TimeUnit

class ProductImagesDownloadWorker(
  private val context: Context,
  workerParams: WorkerParameters
) : RxWorker(context, workerParams) {
  private lateinit var photoSettingsModel: PhotoSettingsModel
  private lateinit var amazon: AmazonHelper
  private var notificationManager: NotificationManager? = null
  private lateinit var notificationBuilder: NotificationCompat.Builder
  private var progress = 0
  private var numberOfPhotosToDownload = 0

  override fun createWork(): Single<Result> {
    photoSettingsModel = PhotoSettingsModel()
    notificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    amazon = AmazonHelper()
    // concatMap delays each product by 150 ms in order, spacing out download starts. Each download
    // result is paired with its product so the later step knows which product to update.
    return photoSettingsModel.getProductsWithoutLocalImage()
      .subscribeOn(SchedulerProvider.getInstance().io())
      .flatMapPublisher { calculateRequiredStorage(it) }
      .concatMap { Flowable.just(it).delay(150, TimeUnit.MILLISECONDS) }
      .flatMapSingle { amazon.downloadMedia(it).map { file -> Pair(file, it) } }
      .subscribeOn(SchedulerProvider.getInstance().io())
      .flatMapSingle {
        // Every result counts toward progress, including empty downloads, so the counter can reach
        // numberOfPhotosToDownload.
        progress++
        notificationManager?.notify(FOREGROUND_NOTIFICATION_ID, getNotification())
        // An empty path means nothing was downloaded for this product
        if (it.first.length > 0) {
          // Clears Picasso's cache for this path so the new file is shown instead of an older
          // cached image.
          Picasso.get().invalidate(it.first)
          photoSettingsModel.updateProductLocalPhotoUri(it.second)
        } else
          Single.just(it.second)
      }
      .toList()
      .doOnError { notificationManager?.cancel(FOREGROUND_NOTIFICATION_ID) }
      .map {
        // Runs only after toList has collected every product. If nothing passed the storage check,
        // the list is empty and the work still succeeds.
        notificationManager?.cancel(FOREGROUND_NOTIFICATION_ID)
        Result.success()
      }
  }

  @Suppress("ThrowableNotThrown")
  private fun calculateRequiredStorage(productsWithoutLocalImages: ArrayList<Product>): Flowable<Product> {
    val products = ArrayList<Product>()
    if (productsWithoutLocalImages.isNotEmpty()) {
      val sizeOfAllImages = productsWithoutLocalImages.size * Constants.APPROXIMATELY_SIZE_OF_ONE_PRODUCT_IMAGE_KB
      if (sizeOfAllImages + STORAGE_SPACE_THAT_MUST_REMAIN_FREE_KB
        < (context.getExternalFilesDir(null)
          ?.toString()
          ?.let { File(it) }?.freeSpace!!.toDouble() / Constants.CONVERSION_KILO_MEGA_GIGA)
      ) {
        // Enough space in storage
        products.addAll(productsWithoutLocalImages)
        // Set before the first notification so its text shows "0 / total". Because progress is
        // still 0 here, getNotification creates the builder at this point.
        numberOfPhotosToDownload = productsWithoutLocalImages.size
        notificationManager?.notify(
          FOREGROUND_NOTIFICATION_ID,
          getNotification())
      }
    }

    return Flowable.fromIterable(products)
  }

  /**
   * Builds the notification only when progress is 0. Later calls just change the text of that
   * builder, so a call with progress 0 must come first.
   */
  private fun getNotification(): Notification {
    val notificationChannel = NotificationChannel(
      PRODUCT_IMAGES_NOTIFICATION_CHANNEL_ID,
      PRODUCT_IMAGES_NOTIFICATION_CHANNEL_ID,
      NotificationManager.IMPORTANCE_DEFAULT
    )
    NotificationHelper.getNotificationManager(context)
      .createNotificationChannel(notificationChannel)

    if (progress == 0) {
      notificationBuilder =
        NotificationCompat.Builder(
          context,
          PRODUCT_IMAGES_NOTIFICATION_CHANNEL_ID
        )
          .setSmallIcon(NotificationHelper.getNotificationIconResource())
          .setTicker(context.getString(R.string.app_name))
          .setContentTitle(context.getString(R.string.app_name))
          .setContentText(
            context.getString(R.string.downloading_images_from_amazon) + " " + progress + " / " + numberOfPhotosToDownload
          )
          .setOnlyAlertOnce(true)
          .setOngoing(true)
          .setContentIntent(null)
    } else {
      notificationBuilder.setContentText(
        context.getString(R.string.downloading_images_from_amazon) + " " + progress + " / " + numberOfPhotosToDownload
      )
    }

    return NotificationHelper.build(notificationBuilder)
  }

  /**
   * Removes the ongoing notification when WorkManager stops the work early.
   */
  override fun onStopped() {
    notificationManager?.cancel(FOREGROUND_NOTIFICATION_ID)
    super.onStopped()
  }

  companion object {
    const val TAG = "product_images_download_worker"
    private const val FOREGROUND_NOTIFICATION_ID = 31804
    private const val PRODUCT_IMAGES_NOTIFICATION_CHANNEL_ID = "product_images_notification_channel_id"
    /**
     * 51200 KB, or 50 MB, kept free beyond the estimated image total.
     */
    private const val STORAGE_SPACE_THAT_MUST_REMAIN_FREE_KB = 51200

    /**
     * With KEEP, a request is ignored while unique work under TAG is still pending or running.
     */
    fun scheduleWork(context: Context): Operation {
      val request = OneTimeWorkRequest.Builder(ProductImagesDownloadWorker::class.java)
        .addTag(TAG)
        .setConstraints(
          Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        ).build()

      return WorkManager.getInstance(context)
        .enqueueUniqueWork(
          TAG, ExistingWorkPolicy.KEEP, request
        )
    }
  }
}
