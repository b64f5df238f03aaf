/*
 * Drives MainActivity under Robolectric through its UI. The tests cover seeding the predefined
 * links, saving through the add dialog with validation toasts, picking an icon, rereading the grid
 * when the dialog closes, sharing, and the back-key confirmation. The helpers start the activity,
 * fetch the grid's adapter, open the add dialog from the options menu, and save a link by typing
 * it and clicking the dialog's button. Expected counts build on the 43 seeded rows, so the first
 * added link lands at index 43.
 */
package com.telrebex.sab2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // menu and the grid are ready.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static BookmarkAdapter grid(MainActivity activity) {
        // The cast throws ClassCastException if the grid's adapter is of any other class.
        return (BookmarkAdapter) ((GridView) activity.findViewById(R.id.gv_bookmarks)).getAdapter();
    }

    private static Dialog openAddDialog(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.addbm);
        // Returns whichever dialog was shown last, so this relies on the menu click showing the
        // add dialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void save(Dialog dialog, String link) {
        ((EditText) dialog.findViewById(R.id.et_addBookMark)).setText(link);
        // performClick runs the button's listener at once, so the save has happened when this
        // returns.
        dialog.findViewById(R.id.btn_addToBookmark).performClick();
    }

    private static Bitmap icon(BookmarkModel bookmark) {
        // Decodes the stored bytes the same way the adapter does, so size checks match what the
        // grid shows.
        return BitmapFactory.decodeByteArray(bookmark.getImage(), 0, bookmark.getImage().length);
    }

    @Test
    public void firstStartSeedsThePredefinedLinksOnce() {
        BookmarkAdapter first = grid(start());
        assertEquals(43, first.getCount());
        assertEquals("https://badoo.com/en/", first.getItem(0).getUrl());
        // Index 42 is the last seeded link.
        assertEquals(100, icon(first.getItem(42)).getWidth());

        // A second activity in the same test sees the same database, so still finding 43 rows
        // shows the seeding did not run again.
        assertEquals(43, grid(start()).getCount());
    }

    @Test
    public void savedLinksAreStoredWithTheirIconAndShowAtTheEndOfTheGrid() {
        MainActivity activity = start();
        Dialog dialog = openAddDialog(activity);
        save(dialog, "https://example.com/one");
        assertEquals("Link added to the bookmark.", ShadowToast.getTextOfLatestToast());
        // A valid save closes the dialog, so the second link goes through a newly opened one.
        assertFalse(dialog.isShowing());
        save(openAddDialog(activity), "https://example.com/two");

        BookmarkAdapter grid = grid(activity);
        // 43 seeded plus 2 saved gives 45, and getAllBookmarks orders by id, so the new rows come
        // at 43 and 44.
        assertEquals(45, grid.getCount());
        assertEquals("https://example.com/one", grid.getItem(43).getUrl());
        assertEquals("https://example.com/two", grid.getItem(44).getUrl());
        Bitmap icon = icon(grid.getItem(44));
        assertEquals(100, icon.getWidth());
        assertEquals(100, icon.getHeight());
    }

    @Test
    public void blankOrMalformedLinksAreRefusedAndTheDialogStaysOpen() {
        MainActivity activity = start();
        Dialog dialog = openAddDialog(activity);
        // The same open dialog is reused for both attempts: a blank string and text without a
        // scheme.
        for (String link : new String[]{"   ", "not a link"}) {
            save(dialog, link);
            assertEquals("Please Enter Correct Link and start with http:// or https://",
                    ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // Reads the database directly rather than the grid to show nothing was inserted.
        assertEquals(43, new DBHelper(activity).getAllBookmarks().size());
    }

    @Test
    public void aPickedPictureIsSavedAsTheBookmarksIcon() throws Exception {
        MainActivity activity = start();
        Dialog dialog = openAddDialog(activity);
        dialog.findViewById(R.id.iv_bookmarkImage).performClick();
        // The icon click starts a chooser that wraps the GET_CONTENT pick intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 20 by 10 red PNG is registered under a content URI so the activity's content resolver
        // returns those bytes.
        Bitmap picture = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        ImageView image = dialog.findViewById(R.id.iv_bookmarkImage);
        // Kept to check that the picked result replaced the dialog's drawable.
        Drawable placeholder = image.getDrawable();
        // Delivers the result for the chooser's request as if the user had picked the URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotSame(placeholder, image.getDrawable());
        save(dialog, "https://example.com/picture");

        // Robolectric's default graphics decode no pixels from a stream, so the saved icon is told
        // apart from the dialog's grey placeholder rather than matched to the picture.
        BufferedImage icon = ImageIO.read(new ByteArrayInputStream(grid(activity).getItem(43).getImage()));
        // ImageIO reads the stored PNG in plain Java, so the size and the centre pixel at (50, 50)
        // are checked without Robolectric's graphics.
        assertEquals(100, icon.getWidth());
        assertNotEquals(0xff9e9e9e, icon.getRGB(50, 50));
    }

    @Test
    public void aPictureReturningToARecreatedScreenIsIgnored() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        openAddDialog(controller.get()).findViewById(R.id.iv_bookmarkImage).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/images/media/8");
        shadowOf(controller.get().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[0]));
        // Recreation destroys the first instance, together with its dialog, and builds a new one,
        // as on a configuration change.
        MainActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // Still 43 means the result delivered to the new instance added no bookmark.
        assertEquals(43, grid(recreated).getCount());
    }

    @Test
    public void closingTheAddDialogRereadsTheGrid() {
        MainActivity activity = start();
        Dialog dialog = openAddDialog(activity);
        // Inserted behind the UI with an empty icon, so the grid only shows it once it rereads the
        // database.
        new DBHelper(activity).insert("https://example.com/elsewhere", new byte[0]);
        dialog.cancel();
        // The dialog's dismiss callback arrives as a message on the main looper; idling runs it
        // before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(44, grid(activity).getCount());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text must equal the app's link string resource.
        assertEquals(activity.getString(R.string.link), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeQuitting() {
        MainActivity activity = start();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the looper lets the button's click and the dismissal finish before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
