/*
 * End-to-end tests of uploading. A bridge call opens the camera or a picture picker, and the
 * result comes back to newweb. uploadFile then posts the file to a PortalStub on a free local
 * port. Finally the page is told through setUploadEnddo with stat.fileID and the returned
 * stat.file_ID. stored reads back the bytes saved under that id, so each test compares what was
 * sent with what arrived.
 */
package com.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.pub.stat;
import com.shuiwu.R;

import file.uploadFile;
import portal.PortalStub;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private PortalStub portal;
	private newweb act;
	private js bridge;

	@Before
	public void openSecondScreen() throws Exception {
		// Port 0 lets the system pick a free port. stat.root is pointed at it before the screen
		// opens, so the app uses this server.
		portal = new PortalStub(0, tmp.newFolder("portal"));
		stat.root = "http://127.0.0.1:" + portal.port();
		// AsyncTask work runs on the calling thread, so the upload has finished once the main
		// looper has been idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		act = BridgeTest.open(stat.root + "/m/upload.html");
		bridge = (js) shadowOf(web()).getJavascriptInterface("JS");
	}

	@After
	public void stopPortal() {
		// Stopping the server frees its port for the next test.
		portal.server.stop(0);
	}

	private WebView web() {
		return act.findViewById(R.id.webviewreg);
	}

	private byte[] stored() throws Exception {
		return Files.readAllBytes(new File(portal.folder, stat.file_ID).toPath());
	}

	private void assertPageTold() {
		// This is the exact script the screen must load after a successful upload, with both ids
		// quoted as JavaScript strings.
		assertEquals("javascript:setUploadEnddo('" + stat.fileID + "','" + stat.file_ID + "');", shadowOf(web()).getLastLoadedUrl());
	}

	@Test
	public void photoFromCameraIsUploadedAndTempFileDeleted() throws Exception {
		bridge.showCamera();
		Intent camera = shadowOf(act).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(stat.cameraFile);
		assertEquals(Uri.fromFile(photo), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		// The bytes mix high values, a zero, and CR LF followed by two dashes, like the start of a
		// delimiter line. A matching round trip shows that the multipart framing leaves file bytes
		// unchanged.
		byte[] bytes = {(byte) 0xff, (byte) 0xd8, 0, '\r', '\n', '-', '-', 1, (byte) 0xd9};
		Files.write(photo.toPath(), bytes);

		// A camera result carries no data intent, so the photo is found through stat.cameraFile.
		shadowOf(act).receiveResult(camera, Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		assertArrayEquals(bytes, stored());
		assertPageTold();
		// The camera's file is deleted after a successful upload.
		assertFalse(photo.exists());
	}

	@Test
	public void pickedPictureIsUploaded() throws Exception {
		bridge.fileSelect();
		Intent picker = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "receipt.png");
		row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// The picture is a MediaStore row. Its DATA column gives the path the app reads, so the
		// test file is written there.
		Uri picture = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		Cursor c = act.getContentResolver().query(picture, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File path = new File(c.getString(0));
		c.close();
		path.getParentFile().mkdirs();
		Files.write(path.toPath(), "picture".getBytes());

		shadowOf(act).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
		ShadowLooper.idleMainLooper();
		assertArrayEquals("picture".getBytes(), stored());
		assertPageTold();
		// A picked file stays in place after upload, unlike the camera photo.
		assertTrue(path.exists());
	}

	@Test
	public void portalDownFailsUploadAndPageIsNotTold() throws Exception {
		// With the portal stopped, both an existing file and a missing one make uploadFile return
		// false.
		portal.server.stop(0);
		File photo = tmp.newFile("photo.jpg");
		// file_ID is cleared first, so the last check shows that the failed upload left it unset.
		stat.file_ID = "";
		assertFalse(new uploadFile().uploadFile(photo.getPath()));
		assertFalse(new uploadFile().uploadFile(photo.getPath() + ".missing"));

		bridge.showCamera();
		Files.write(new File(stat.cameraFile).toPath(), new byte[] {1});
		shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivity(), Activity.RESULT_OK, null);
		ShadowLooper.idleMainLooper();
		// On failure the page is not told: the last load is still the upload page, and a toast
		// reads 上传失败.
		assertEquals(stat.root + "/m/upload.html", shadowOf(web()).getLastLoadedUrl());
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertEquals("", stat.file_ID);
	}
}
