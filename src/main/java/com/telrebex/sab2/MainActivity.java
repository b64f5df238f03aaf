/*
 * Shows a grid of saved bookmarks read through DBHelper, and seeds the database from two parallel
 * static lists of links and drawable icons whenever it holds no rows. Each reload builds fresh
 * BookmarkModel copies and installs a new BookmarkAdapter on the grid. onCreate, onResume,
 * onDismiss and onWindowFocusChanged all run that same load, so the grid follows the database
 * after lifecycle and focus changes. The add-bookmark dialog from the options menu ties three
 * steps together. A picker launched with request code 1 fills the dialog's image in
 * onActivityResult, the save button checks the link with WebViewActivity.checkURL and stores a
 * 100x100 PNG icon, and dismissing the dialog reloads the grid.
 */
package com.telrebex.sab2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.onesignal.OneSignal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements OnDismissListener so the add-bookmark dialog can hand its dismissal back to this
 * activity, which then reloads the grid.
 */
public class MainActivity extends AppCompatActivity implements DialogInterface.OnDismissListener{
    GridView gridView;
    /**
     * Set each time the add dialog opens, and read later by the save button and the picker result;
     * imageView stays null until the dialog has been shown once in this activity instance.
     */
    EditText bookmarkUrl;
    ImageView imageView;
    /**
     * Replaced by a new DBHelper on every reload outside onCreate.
     */
    DBHelper mydb ;
    BookmarkAdapter bookmarkAdapter;
    /**
     * Last rows read from the database; the grid is given copies of them, not these objects.
     */
    List<BookmarkModel>bookmarkmodelList;
    /**
     * Paired by index with predefinedLinkListImages: the seeding loops read the link and the icon
     * at the same i. An icon list shorter than this one makes seeding throw
     * IndexOutOfBoundsException, and reordering one list without the other pairs links with the
     * wrong icons.
     */
    public static List<String>predefinedLinkList=new ArrayList<String>(Arrays.asList("https://badoo.com/en/", "https://www.blogger.com", "https://del.icio.us", "https://www.deviantart.com/", "http://digg.com/", "https://dribbble.com", "https://m.facebook.com", "https://www.buzzfeed.com/", "https://m.flickr.com", "https://www.flixster.com", "https://foursquare.com", "https://m.9gag.com/", "https://login.skype.com/", "https://www.google.com/gmail","https://plus.google.com/collections/featured","https://m.hi5.com/", "https://www.hipchat.com", "https://m.hitwe.com", "https://www.hulu.com", "https://m.imdb.com/", "http://insta-chat.com/", "https://instagram.com/", "https://www.last.fm", "https://lifehacker.com/", "https://www.linkedin.com", "https://touch.meetme.com", "https://www.meetup.com","https://myspace.com", "https://www.netflix.com", "https://outlook.live.com", "https://path.com", "https://www.pinterest.com/", "https://accounts.snapchat.com", "https://www.reddit.com/", "https://www.skout.com/", "https://soundcloud.com", "https://www.tumblr.com", "https://mobile.twitter.com", "https://vimeo.com/", "https://secure.classmates.com", "https://weheartit.com/", "https://login.yahoo.com/m", "https://m.yelp.com"));
    /**
     * Drawable resource ids, each decoded and scaled to 100x100 before it is stored beside the
     * link at the same index.
     */
    public static List<Integer>predefinedLinkListImages=new ArrayList<Integer>(Arrays.asList(R.drawable.badooo,R.drawable.bloggerr,R.drawable.deliciouss,R.drawable.deviantartt,R.drawable.diggg,R.drawable.dribblee,R.drawable.fb,R.drawable.buzz,R.drawable.flkr,R.drawable.flixter,R.drawable.foursquaree,R.drawable.gag,R.drawable.skypeee,R.drawable.gmaill,R.drawable.plus,R.drawable.hi,R.drawable.hipchat,R.drawable.hitwe,R.drawable.huluu,R.drawable.imdbb,R.drawable.instachat,R.drawable.instagramm,R.drawable.lastfm,R.drawable.lh,R.drawable.linkedinn,R.drawable.meetme,R.drawable.meetup,R.drawable.myspacee,R.drawable.netflixx,R.drawable.outlookk,R.drawable.pathh,R.drawable.pinterestt,R.drawable.snapchatt,R.drawable.redditt,R.drawable.skout,R.drawable.soundscloudd,R.drawable.tumblr,R.drawable.twitterr,R.drawable.vimeoo,R.drawable.cm,R.drawable.weheart,R.drawable.yahooo,R.drawable.yelpp));




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Push setup runs first on every create. Notifications that arrive while the app is in
        // front are shown as system notifications, and the device is unsubscribed when the user
        // turns notifications off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();

        setContentView(R.layout.activity_main);
        gridView=findViewById(R.id.gv_bookmarks);

        List <BookmarkModel> gridBookmarks = new ArrayList<>();
        mydb=new DBHelper(this);

        // An empty result means the table has no rows, whether on a first run or later. Either way
        // the branch below seeds it.
        bookmarkmodelList=mydb.getAllBookmarks();

        // Seed the database with the predefined links when it is empty
        if( bookmarkmodelList.size() ==0 )
        { for(int i=0;i<predefinedLinkList.size();i++)
        {
            // Each icon is decoded at full resource size and then scaled to a fixed 100x100, the
            // same size the save button gives user-picked icons.
            Bitmap b=BitmapFactory.decodeResource(getResources(),
                    predefinedLinkListImages.get(i));
            Bitmap resizeBitmap= Bitmap.createScaledBitmap(b,100,100,true);
            // The insert result is not checked here; the rows are re-read afterwards, so a row
            // that failed to insert simply does not appear.
            mydb.insert(predefinedLinkList.get(i),bitmapToByte(resizeBitmap));
        }
            // Re-read so each model carries the id the database assigned, which the copies below
            // pass on to the adapter.
            bookmarkmodelList=mydb.getAllBookmarks();
            for(int i=0;i<bookmarkmodelList.size();i++){
                // Copies url, image and id into a new model rather than handing the row object
                // itself to the adapter.
                BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }
            // A new adapter replaces any earlier one instead of updating it in place.
            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }
        else if(bookmarkmodelList.size()!=0)
        {
            // Same copy step as the seeding branch, without inserting anything.
            for(int i=0;i<bookmarkmodelList.size();i++){
            BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }

            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }





    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The share text comes from the link string resource and goes out as plain text through
        // the system chooser.
        if(id==R.id.share)
        {  String shareBody =getResources().getString(R.string.link);
            Intent shareIntent= new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Share it !! ");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share Via"));
            return true;
        }
        else if(id==R.id.addbm) {
            // Each menu tap builds a new dialog, and its views are kept in fields so
            // onActivityResult can still reach the image after the picker returns.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.setContentView(R.layout.activity_bookmark);
            // With the activity as dismiss listener, closing the dialog by saving or by cancelling
            // reloads the grid through onDismiss.
            dialog.setOnDismissListener(MainActivity.this);
            dialog.show();
            bookmarkUrl=dialog.findViewById(R.id.et_addBookMark);
            imageView=dialog.findViewById(R.id.iv_bookmarkImage);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1 is what onActivityResult checks to recognise the picked icon.
                    startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
                }
            });
            final Button btnsave = dialog.findViewById(R.id.btn_addToBookmark);
            btnsave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link = bookmarkUrl.getText().toString();
                    // Whitespace-only input fails isEmpty. The link must also pass checkURL, the
                    // same test WebViewActivity applies before loading, so a stored bookmark
                    // passes that check when it is opened.
                    if (!(isEmpty(bookmarkUrl)) && WebViewActivity.checkURL(link)) {
                        // The cast needs a BitmapDrawable. Picked images are set with
                        // setImageBitmap, which provides one, so the layout's starting image must
                        // also be a bitmap for a save without picking to work.
                        Bitmap b = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, 100, 100, true);

                        // insert reports success as a boolean; only the toast depends on it, and
                        // the grid is reloaded either way.
                        boolean isInserted = mydb.insert(bookmarkUrl.getText().toString(), bitmapToByte(scaledBitmap));
                        if (isInserted)
                            Toast.makeText(dialog.getContext(), "Link added to the bookmark.", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(dialog.getContext(), "Something went wrong.", Toast.LENGTH_SHORT).show();

                        // Rebuilds the grid right away so the new row is visible before the dialog
                        // closes.
                        List<BookmarkModel> gridBookmarks = new ArrayList<>();

                        bookmarkmodelList = mydb.getAllBookmarks();
                        for (int i = 0; i < bookmarkmodelList.size(); i++) {
                            BookmarkModel mBookMarkModel = new BookmarkModel();
                            mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                            mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                            mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                            gridBookmarks.add(mBookMarkModel);
                        }


                        bookmarkAdapter = new BookmarkAdapter(MainActivity.this, gridBookmarks);

                        gridView.setAdapter(bookmarkAdapter);
                        // Closing the dialog triggers onDismiss, which reloads the grid a second
                        // time.
                        dialog.dismiss();

                    }
                    else {
                                // The dialog stays open on invalid input so the user can correct
                                // the link.
                                Toast.makeText(dialog.getContext(), "Please Enter Correct Link and start with http:// or https://", Toast.LENGTH_LONG).show();

                            }
                }
            });
        }

        // Returns true for every item id, including ids neither branch handles, so the event is
        // always marked as consumed.
        return true;

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back is intercepted to ask for confirmation. Returning true stops the default back
        // handling, so only the Yes button closes the activity, and No (null listener) just
        // dismisses the prompt.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.quit)
                    .setMessage(R.string.really_quit)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
                    { public void onClick(DialogInterface dialog, int which) {
                        MainActivity.this.finish();    } })
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true; }
        else {
            // Every other key keeps its default handling.
            return super.onKeyDown(keyCode, event); }
    }


    /**
     * Encodes as PNG, which is lossless, so the quality argument of 100 has no effect. These bytes
     * are what DBHelper.insert stores as the icon.
     */
    private byte[] bitmapToByte(Bitmap bitmap) {

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

        return stream.toByteArray();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only completed results for the picker's request code 1 are handled; a cancelled pick
        // leaves the current image in place.
        if (requestCode == 1 && resultCode == RESULT_OK) {

            if (data == null) {
                return;
            }
            Uri selectImageUri = data.getData();
            // imageView is null when the system recreated this activity while the picker was open.
            if (selectImageUri != null && imageView != null) {
                try {
                    // Loads the picture at full size; shrinking to 100x100 happens only when the
                    // bookmark is saved.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectImageUri);
                    imageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    // On a read failure the previous image stays in the dialog.
                    e.printStackTrace();
                }
            }
        }
    }
    private boolean isEmpty(EditText editText) {
        // Trims first, so "   " counts as empty: trim gives "" with length 0.
        return editText.getText().toString().trim().length() == 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same load as onCreate, run on every return to the foreground so rows added elsewhere
        // appear.
        List <BookmarkModel> gridBookmarks = new ArrayList<>();
        mydb=new DBHelper(this);
        bookmarkmodelList=mydb.getAllBookmarks();
        // Only requests a redraw; the adapter set below is what actually changes the items.
        gridView.invalidate();
        // The table is seeded again whenever it is found empty here, not only on first launch.
        if( bookmarkmodelList.size() ==0 )
        { for(int i=0;i<predefinedLinkList.size();i++)
        {
            Bitmap b=BitmapFactory.decodeResource(getResources(),
                    predefinedLinkListImages.get(i));
            Bitmap resizeBitmap= Bitmap.createScaledBitmap(b,100,100,true);
            mydb.insert(predefinedLinkList.get(i),bitmapToByte(resizeBitmap));
        }
            bookmarkmodelList=mydb.getAllBookmarks();
            for(int i=0;i<bookmarkmodelList.size();i++){
                BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }
            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }
        else if(bookmarkmodelList.size()!=0)
        {
            for(int i=0;i<bookmarkmodelList.size();i++){
                BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }

            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }

    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        {
            // Runs after the add dialog closes by any route, including cancel, so the grid
            // reflects the database afterwards.
            List <BookmarkModel> gridBookmarks = new ArrayList<>();
            mydb=new DBHelper(this);
            bookmarkmodelList=mydb.getAllBookmarks();
            gridView.invalidate();
            if( bookmarkmodelList.size() ==0 )
            { for(int i=0;i<predefinedLinkList.size();i++)
            {
                Bitmap b=BitmapFactory.decodeResource(getResources(),
                        predefinedLinkListImages.get(i));
                Bitmap resizeBitmap= Bitmap.createScaledBitmap(b,100,100,true);
                mydb.insert(predefinedLinkList.get(i),bitmapToByte(resizeBitmap));
            }
                bookmarkmodelList=mydb.getAllBookmarks();
                for(int i=0;i<bookmarkmodelList.size();i++){
                    BookmarkModel   mBookMarkModel = new BookmarkModel();
                    mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                    mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                    mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                    gridBookmarks.add(mBookMarkModel);
                }
                bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
                gridView.setAdapter(bookmarkAdapter);
            }
            else if(bookmarkmodelList.size()!=0)
            {
                for(int i=0;i<bookmarkmodelList.size();i++){
                    BookmarkModel   mBookMarkModel = new BookmarkModel();
                    mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                    mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                    mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                    gridBookmarks.add(mBookMarkModel);
                }

                bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
                gridView.setAdapter(bookmarkAdapter);
            }
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called both when the window gains focus and when it loses it, and hasFocus is not
        // checked. The grid therefore reloads on each change, for example once when the add dialog
        // opens and again when it closes.
        refreshData();
    }

    /**
     * The same load-and-seed steps appear in onCreate, onResume and onDismiss, so a change to how
     * rows are seeded or copied has to be made in each.
     */
    private void refreshData() {

        List <BookmarkModel> gridBookmarks = new ArrayList<>();
        mydb=new DBHelper(this);
        bookmarkmodelList=mydb.getAllBookmarks();
        gridView.invalidate();
        if( bookmarkmodelList.size() ==0 )
        { for(int i=0;i<predefinedLinkList.size();i++)
        {
            Bitmap b=BitmapFactory.decodeResource(getResources(),
                    predefinedLinkListImages.get(i));
            Bitmap resizeBitmap= Bitmap.createScaledBitmap(b,100,100,true);
            mydb.insert(predefinedLinkList.get(i),bitmapToByte(resizeBitmap));
        }
            bookmarkmodelList=mydb.getAllBookmarks();
            for(int i=0;i<bookmarkmodelList.size();i++){
                BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }
            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }
        else if(bookmarkmodelList.size()!=0)
        {
            for(int i=0;i<bookmarkmodelList.size();i++){
                BookmarkModel   mBookMarkModel = new BookmarkModel();
                mBookMarkModel.setUrl(bookmarkmodelList.get(i).getUrl());
                mBookMarkModel.setImage(bookmarkmodelList.get(i).getImage());
                mBookMarkModel.setId(bookmarkmodelList.get(i).getId());
                gridBookmarks.add(mBookMarkModel);
            }

            bookmarkAdapter=new BookmarkAdapter(this, gridBookmarks);
            gridView.setAdapter(bookmarkAdapter);
        }



    }
}
