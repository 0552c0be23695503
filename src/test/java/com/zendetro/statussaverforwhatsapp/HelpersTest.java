/*
 * Checks the two helper classes directly, using files in a temporary folder. For GlideHelper it
 * covers the mapping of path strings, PNG decoding and asynchronous loading into an ImageView. For
 * HelperMethods it covers the file copy and the choice of the most recently modified file.
 */
package com.zendetro.statussaverforwhatsapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void glideHelperLoadsEachKindOfPath() throws Exception {
        assertEquals("https://example.com/a.png", GlideHelper.getGlideUri("https://example.com/a.png"));
        assertEquals(17, GlideHelper.getGlideUri("drawable://17"));
        assertEquals(Uri.parse("file:///android_asset/a.png"), GlideHelper.getGlideUri("assets://a.png"));
        assertEquals(new File("/x/a.png"), GlideHelper.getGlideUri("/x/a.png"));

        File png = folder.newFile("a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(20, GlideHelper.decodePNGImage(context, png.getPath()).getWidth());
        // A missing asset and a non-numeric drawable id both decode to null instead of throwing.
        assertNull(GlideHelper.decodePNGImage(context, "assets://missing.png"));
        assertNull(GlideHelper.decodePNGImage(context, "drawable://none"));

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
        GlideHelper.loadImageWithGlide(context, imageView, png.getPath());
        // Polls up to 100 times at 50 ms, about five seconds in all, idling the main looper each
        // time so Glide's result can be delivered.
        for (int i = 0; i < 100 && imageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            Screens.idle(0);
        }
        assertNotNull(imageView.getDrawable());
    }

    @Test
    public void copyFileReplacesTheTargetAndTheLatestFileIsTheNewest() throws Exception {
        File source = folder.newFile("a.jpg");
        Files.write(source.toPath(), "new".getBytes());
        File target = new File(folder.getRoot(), "copies/a.jpg");
        target.getParentFile().mkdirs();
        // The target starts out longer than the source, so the check proves the copy replaces the
        // file rather than writing over its start.
        Files.write(target.toPath(), "older and longer".getBytes());
        HelperMethods.copyFile(source, target);
        assertEquals("new", new String(Files.readAllBytes(target.toPath())));

        File statuses = target.getParentFile();
        assertNull(HelperMethods.getLatestFilefromDir(folder.newFolder("empty").getPath()));
        File newest = new File(statuses, "b.jpg");
        Files.write(newest.toPath(), "b".getBytes());
        // b.jpg is written last but dated earlier, so the expected answer shows the choice goes by
        // modification time: 5000 beats 1000.
        target.setLastModified(5000);
        newest.setLastModified(1000);
        assertEquals(target, HelperMethods.getLatestFilefromDir(statuses.getPath()));
    }
}
