/*
 * Robolectric tests that drive the app from its main screen to the status screen, checking which
 * files under external storage each choice lists and how permission and missing-app cases behave.
 * Each test first writes files with makeFile, then presses a main-screen button through the
 * Screens helpers, opens the returned intent and inspects the image and video grids, where path
 * reads back the file behind a grid cell. grantStorage runs before every test, so the storage
 * write permission is held unless a test denies it itself.
 */
package com.zendetro.statussaverforwhatsapp;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static com.zendetro.statussaverforwhatsapp.Screens.find;
import static com.zendetro.statussaverforwhatsapp.Screens.grid;
import static com.zendetro.statussaverforwhatsapp.Screens.idle;
import static com.zendetro.statussaverforwhatsapp.Screens.openStatuses;
import static com.zendetro.statussaverforwhatsapp.Screens.press;
import static com.zendetro.statussaverforwhatsapp.Screens.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StatusScreenTest {
    /**
     * Joined to the external storage root by plain string concatenation in makeFile, so the
     * leading and trailing slashes are needed to form a valid path.
     */
    static final String STATUSES = "/WhatsApp/Media/.Statuses/";
    /**
     * After a status screen opens, this folder must exist, and the "Saved Statuses" choice lists
     * its contents.
     */
    static final String APP_FOLDER = "/StatusSaverforWhatsApp/";

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The file's own name is written as its content, so no file is empty. For example,
     * makeFile(STATUSES, "a.jpg") creates <external storage>/WhatsApp/Media/.Statuses/a.jpg and
     * any missing parent folders.
     */
    static File makeFile(String folder, String name) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory() + folder, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return file;
    }

    /**
     * Casts the grid's adapter to ThumbnailAdapter, so this throws ClassCastException if a grid
     * uses any other adapter.
     */
    static String path(RecyclerView grid, int position) {
        return ((ThumbnailAdapter) grid.getAdapter()).getItem(position).getPath();
    }

    @Test
    public void personalWhatsAppListsTheImagesAndVideosOfItsStatusFolder() throws IOException {
        File image = makeFile(STATUSES, "a.jpg");
        File video = makeFile(STATUSES, "b.mp4");
        // ".nomedia" and "notes.txt" sit in the same folder, yet each tab expects exactly one
        // item, so neither may be listed.
        makeFile(STATUSES, ".nomedia");
        makeFile(STATUSES, "notes.txt");

        Intent intent = press(startApp(), "Personal WhatsApp");
        assertEquals(StatusActivity.class.getName(), intent.getComponent().getClassName());
        StatusActivity activity = openStatuses(intent);
        assertEquals("Personal WhatsApp", activity.getSupportActionBar().getTitle());
        TabLayout tabs = activity.findViewById(R.id.tab_layout_bwa);
        assertEquals("IMAGES", tabs.getTabAt(0).getText());
        assertEquals("VIDEOS", tabs.getTabAt(1).getText());
        assertTrue(new File(Environment.getExternalStorageDirectory() + APP_FOLDER).isDirectory());

        RecyclerView images = grid(activity, 0);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(image.getAbsolutePath(), path(images, 0));
        RecyclerView videos = grid(activity, 1);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertEquals(video.getAbsolutePath(), path(videos, 0));
        // The video cell is expected to show the play icon. Rebinding this same holder below at
        // image position 0 checks that binding hides the icon again when a reused holder moves
        // from a video to an image.
        ItemViewHolder holder = (ItemViewHolder) videos.findViewHolderForAdapterPosition(0);
        assertEquals(View.VISIBLE, holder.imageViewPlay.getVisibility());
        assertEquals(View.GONE, ((ItemViewHolder) images.findViewHolderForAdapterPosition(0)).imageViewPlay.getVisibility());
        ((ThumbnailAdapter) images.getAdapter()).onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.imageViewPlay.getVisibility());
    }

    @Test
    public void refusedPermissionOffersTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = startApp();
        // While the permission is denied, pressing a button yields a permission request instead of
        // a StatusActivity intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, press(activity, "Personal WhatsApp").getAction());
        // A result with empty arrays is sent first. The test only goes on to find the dialog after
        // the second call, so empty arrays must not throw.
        activity.onRequestPermissionsResult(100, new String[0], new int[0]);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "Permission Denied"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so that the activity started by the button click can be
        // read afterwards.
        idle(0);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.zendetro.statussaverforwhatsapp", settings.getDataString());
    }

    @Test
    public void businessWhatsAppNeedsTheBusinessApp() throws IOException {
        MainActivity activity = startApp();
        // With no "com.whatsapp.w4b" package installed, the press starts nothing and only a toast
        // appears.
        assertNull(press(activity, "Business WhatsApp"));
        assertEquals("Business Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());

        PackageInfo business = new PackageInfo();
        business.packageName = "com.whatsapp.w4b";
        shadowOf(activity.getPackageManager()).installPackage(business);
        File image = makeFile("/WhatsApp Business/Media/.Statuses/", "c.jpg");
        // A personal status file also exists, and the business list must leave it out.
        makeFile(STATUSES, "a.jpg");
        StatusActivity status = openStatuses(press(activity, "Business WhatsApp"));
        assertEquals("Business WhatsApp", status.getSupportActionBar().getTitle());
        RecyclerView images = grid(status, 0);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(image.getAbsolutePath(), path(images, 0));
    }

    @Test
    public void savedStatusesListsTheAppFolder() throws IOException {
        File image = makeFile(APP_FOLDER, "d.png");
        makeFile(STATUSES, "a.jpg");
        StatusActivity status = openStatuses(press(startApp(), "Saved Statuses"));
        assertEquals("Saved Statuses", status.getSupportActionBar().getTitle());
        RecyclerView images = grid(status, 0);
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(image.getAbsolutePath(), path(images, 0));
        // Only a png was saved, so the videos tab stays empty.
        assertEquals(0, grid(status, 1).getAdapter().getItemCount());
    }

    @Test
    public void menuHelpOpensTheHelpScreen() {
        StatusActivity status = openStatuses(press(startApp(), "Personal WhatsApp"));
        // The help item is reached from the status screen's options menu.
        shadowOf(status).clickMenuItem(R.id.action_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }
}
