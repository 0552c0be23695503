/*
 * Exercises the personal status grid from the user's side: opening items, building and ending a
 * selection, and saving and sharing it. Each test reaches the grid through the home screen's
 * button. It starts from three images and one video, so the images tab holds three items and the
 * videos tab holds one. Selections are read both from the adapter's count and from the selection
 * bar's title and menu.
 */
package com.zendetro.statussaverforwhatsapp;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.zendetro.statussaverforwhatsapp.Screens.grid;
import static com.zendetro.statussaverforwhatsapp.Screens.openStatuses;
import static com.zendetro.statussaverforwhatsapp.Screens.press;
import static com.zendetro.statussaverforwhatsapp.Screens.selectionBar;
import static com.zendetro.statussaverforwhatsapp.Screens.selectionMenu;
import static com.zendetro.statussaverforwhatsapp.Screens.startApp;
import static com.zendetro.statussaverforwhatsapp.StatusScreenTest.APP_FOLDER;
import static com.zendetro.statussaverforwhatsapp.StatusScreenTest.STATUSES;
import static com.zendetro.statussaverforwhatsapp.StatusScreenTest.makeFile;
import static com.zendetro.statussaverforwhatsapp.StatusScreenTest.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
    private StatusActivity status;
    private RecyclerView images;

    @Before
    public void openPersonalStatuses() throws IOException {
        // Write permission is granted first so the screen may read the folder and save copies.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        makeFile(STATUSES, "a.jpg");
        makeFile(STATUSES, "b.png");
        makeFile(STATUSES, "c.jpg");
        makeFile(STATUSES, "d.mp4");
        status = openStatuses(press(startApp(), "Personal WhatsApp"));
        images = grid(status, 0);
    }

    private void tap(int position, boolean longPress) {
        // The grid is fetched again before each tap because grid measures and lays it out, so view
        // holders exist for the tapped positions.
        images = grid(status, 0);
        if (longPress) {
            images.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        } else {
            images.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        // Idling runs any work the click posted before the test checks the result.
        Screens.idle(0);
    }

    private int selected() {
        return ((ThumbnailAdapter) images.getAdapter()).getSelectedCount();
    }

    @Test
    public void tapOpensAnImageInTheViewerAndAVideoInThePlayer() {
        tap(1, false);
        Intent intent = shadowOf(status).getNextStartedActivity();
        ViewerActivity viewer = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        CustomPagerAdapter adapter = (CustomPagerAdapter) pager.getAdapter();
        // The tab holds only images, so the viewer receives all three and its index equals the
        // grid position.
        assertEquals(3, adapter.getCount());
        assertEquals(path(images, 1), adapter.getFilePath(pager.getCurrentItem()));

        pager.setCurrentItem(2);
        shadowOf(viewer).clickMenuItem(R.id.action_share);
        // The share intent arrives wrapped in a chooser, and its stream list holds only the page
        // on screen.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Uri.fromFile(new File(path(images, 2)))), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        RecyclerView videos = grid(status, 1);
        // A video opens in an outside player through ACTION_VIEW, with a video MIME type and the
        // file Uri.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertEquals(Uri.fromFile(new File(path(videos, 0))), play.getData());
    }

    @Test
    public void longPressStartsASelectionThatTapsChangeAndBackEnds() {
        tap(0, true);
        assertEquals("1", selectionBar(status).getTitle());
        tap(2, false);
        assertEquals("2", selectionBar(status).getTitle());
        // A second tap on the same item deselects it, so the count drops back to one.
        tap(2, false);
        assertEquals(1, selected());
        // With one of three selected, select-all picks all three instead of clearing.
        assertTrue(selectionMenu(status).performIdentifierAction(R.id.action_select_all, 0));
        assertEquals("3", selectionBar(status).getTitle());
        // No activity was started, because taps during a selection only toggle.
        assertNull(shadowOf(status).getNextStartedActivity());

        // Back ends the selection without finishing the activity.
        status.onBackPressed();
        assertEquals(0, selected());
        assertNull(selectionBar(status));
        assertFalse(status.isFinishing());

        // A long press followed by a switch to the videos tab must also clear the selection and
        // close the bar.
        tap(1, true);
        ((ViewPager) status.findViewById(R.id.viewPager_bwa)).setCurrentItem(1);
        Screens.idle(0);
        assertEquals(0, selected());
        assertNull(selectionBar(status));
    }

    @Test
    public void saveCopiesTheSelectionIntoTheAppFolder() throws IOException {
        tap(0, true);
        tap(2, false);
        // The paths are captured before saving, since finishing the mode clears the selection.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(path(images, 0), path(images, 2)));
        selectionMenu(status).performIdentifierAction(R.id.action_save, 0);

        for (String path : chosen) {
            // Each copy must sit in the app folder under its source's name and hold bytes equal to
            // that name, which is the content the check expects the source to have.
            File copy = new File(Environment.getExternalStorageDirectory() + APP_FOLDER, new File(path).getName());
            assertEquals(new File(path).getName(), new String(Files.readAllBytes(copy.toPath())));
        }
        assertEquals("2 saved in Saved Statuses", ShadowToast.getTextOfLatestToast());
        // After a save, the 'saved' preference reads true.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(status).getBoolean("saved", false));
        assertEquals(0, selected());
        assertNull(selectionBar(status));
    }

    @Test
    public void shareSendsTheSelectionToAChooser() {
        tap(0, true);
        tap(1, false);
        selectionMenu(status).performIdentifierAction(R.id.action_share, 0);

        Intent chooser = shadowOf(status).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // The stream Uris follow the order of the selected positions, 0 then 1.
        assertEquals(Arrays.asList(Uri.fromFile(new File(path(images, 0))), Uri.fromFile(new File(path(images, 1)))),
                share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertNull(selectionBar(status));
    }

    @Test
    public void theSavedListHidesSaveAndReloadsAfterASave() throws IOException {
        // One image is copied into the app folder first, so the saved list is not empty.
        HelperMethods.transfer(status, new File(path(images, 0)));
        status = openStatuses(press(startApp(), "Saved Statuses"));
        tap(0, true);
        // On the saved list, the selection menu hides its save item.
        assertFalse(selectionMenu(status).findItem(R.id.action_save).isVisible());

        HelperMethods.transfer(status, makeFile(STATUSES, "e.mp4"));
        ((ViewPager) status.findViewById(R.id.viewPager_bwa)).setCurrentItem(1);
        Screens.idle(0);
        // The video copied while the list was open shows up once the videos tab is selected. The
        // flag reads false even though true is the default, so it was written.
        assertEquals(1, grid(status, 1).getAdapter().getItemCount());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(status).getBoolean("saved", true));
    }
}
