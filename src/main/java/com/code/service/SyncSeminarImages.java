/*
 * Started service that downloads missing seminar images in a chain, one per round. If the start
 * intent's syncImages extra is true, it scans the Seminar rows for the first with an image path
 * whose seminar_<id> image is not stored, and starts a background download for it. The downloaded
 * bitmap returns on the main thread to onImageDownloaded. That method saves it under a name built
 * from picUrl and, when saving succeeds, begins the next round. The chain ends when every image is
 * present or a download or save fails.
 */
package com.code.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.code.db.DatabaseManager;
import com.code.interfaces.ImageLoaderListener;
import com.code.model.Seminar;
import com.code.utils.TransUtils;
import com.code.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SyncSeminarImages extends Service implements ImageLoaderListener{
	
	public static final String TAG = "SyncPicture";
	public static File picDirectory;
	/**
	 * Set by the scan just before a download starts and read by the callback to name the saved
	 * file.
	 */
	private String picUrl;
	/**
	 * Taken from the syncImages extra; unchanged when the intent has no extras.
	 */
	private boolean isSyncPics;
	public static final String SYNC_IMAGES = "syncImages";
	public static final String PARAM_IMAGE_URL = "picUrl";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		SyncSeminarImages.this.getFilesDir();
	}// onCreate

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent != null && intent.getExtras() != null){
				isSyncPics = intent.getExtras().getBoolean(SYNC_IMAGES);
		}
		if(isSyncPics){
			checkSeminarForImageSync();
		}
		// The system does not restart the service after killing it, so unfinished downloads wait
		// for a new start.
		return Service.START_NOT_STICKY;
	}// onStartCommand

    /**
     * Looks in the Seminar table for the first image not yet stored on the
     * device and starts its download
     */
    private void checkSeminarForImageSync() {
        DatabaseManager dbMgr = DatabaseManager.getInstance(SyncSeminarImages.this);
        List<Seminar> seminars = dbMgr.getAllSeminar();
        // Passes over rows with a null or "null" path and rows with a stored image. The first
        // missing image starts a download and the break stops the loop, so a scan never starts
        // more than one. Example: with three missing images, the first is fetched now and the
        // other two in later rounds.
        for (Seminar seminar : seminars) {
            if (seminar.getImagePath() != null && !seminar.getImagePath().equals("null")) {
                if (!TransUtils.isImageExist("seminar_" + seminar.getSeminar_id(), SyncSeminarImages.this)) {
                    picUrl = "http://server.example/web_service/" + seminar.getImagePath();
                    new ImageDownloader(picUrl, SyncSeminarImages.this, SyncSeminarImages.this).execute();
                }else{
					continue;
				}
				break;
            }
        }
    }

    @Override
    public void onImageDownloaded(Bitmap bmp) {
        if (bmp != null) {
            String picName = null;
            boolean isPicSaved = false;
            if(isSyncPics)
				picName = TransUtils.prepareImageNameFromUrl(picUrl);
            if (picName != null && !picName.isEmpty())
                isPicSaved = TransUtils.saveDownloadedImage(picName, this, bmp);
			// A failed save leaves the chain stopped; only success triggers the next scan.
			if(isSyncPics) {
				if (isPicSaved) {
					checkSeminarForImageSync();
				}
			}
        } else {
            Log.e(TAG, "onImageDownloaded null bitmap");
        }
    }


	/**
	 * Inner AsyncTask that keeps a reference to the service and reports a non-null bitmap to the
	 * listener after the background fetch.
	 */
	public class ImageDownloader extends AsyncTask<Void, Integer, Void>{

        private ImageLoaderListener listener;
        private String url;
        private Context context;
        private Bitmap bmp;

		public ImageDownloader(String url,Context context,
				ImageLoaderListener listener) {
			this.url = url;
			this.context = context;
			this.listener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Offline means no request and a null bmp, so onPostExecute makes no callback.
			if (Utils.isConnectedToInternet(context)) {
                bmp = getBitmapFromURL(url);
            }
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			if(listener != null && bmp != null) {
				listener.onImageDownloaded(bmp);
			}
			super.onPostExecute(result);
		}

		/**
		 * @param link
		 * @return bitmap downloaded using url
		 */
		public Bitmap getBitmapFromURL(String link) {
			// Yields null for an IOException, which includes HTTP error responses from
			// getInputStream, and for data that decodeStream cannot turn into a bitmap.
			try {
				URL url = new URL(link);
				HttpURLConnection connection = (HttpURLConnection) url
						.openConnection();
				connection.setDoInput(true);
				connection.connect();
				InputStream input = connection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(input);
				input.close();
				connection.disconnect();
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("getBmpFromUrl error: ", e.getMessage());
				return null;
			}
		}	

	}

}
