/*
 * A quick-launch screen that turns text typed into one field into a web address or a search and
 * hands it to another app. Tapping a button sends a fixed base address to ButtonAufruf, which may
 * append the typed text. Pressing Enter calls Aufruf instead, which reads an optional one-letter
 * prefix or three-letter shortcut from the text to choose the target. Both paths start an outside
 * activity and then finish this one. The class keeps no fields, so each call reads the text field
 * again.
 */
package com.dranetec.blitzit;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Each button follows the same pattern: its listener passes one fixed base address to
        // ButtonAufruf, so adding a target only needs a layout button and one more block like
        // this.
        Button buttonYTRB = (Button) findViewById(R.id.buttonYTRB);
        buttonYTRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://www.youtube.com/user/ROCKETBEANSTV/videos");
            }
        });

        Button buttonYTLive = (Button) findViewById(R.id.buttonYTLive);
        buttonYTLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://gaming.youtube.com/rocketbeanstv/live");
            }
        });

        Button buttonNews = (Button) findViewById(R.id.buttonNews);
        buttonNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://www.google.de/search?hl=de&gl=de&tbm=nws&authuser=0&q=");
            }
        });

        Button buttonEbay = (Button) findViewById(R.id.buttonEbay);
        buttonEbay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("http://www.ebay.de/sch/i.html?_from=R40&_nkw=");
            }
        });

        Button buttonAmazon = (Button) findViewById(R.id.buttonAmazon);
        buttonAmazon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://www.amazon.de/s/ref=nb_sb_noss_2?__mk_de_DE=ÅMÅŽÕÑ&field-keywords=");
            }
        });

        Button buttonBilder = (Button) findViewById(R.id.buttonBilder);
        buttonBilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://www.google.de/search?site=imghp&tbm=isch&source=hp&q=");
            }
        });

        Button buttonDict = (Button) findViewById(R.id.buttonDict);
        buttonDict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("http://translate.google.de/#en/de/");
            }
        });

        Button buttonYoutube = (Button) findViewById(R.id.buttonYoutube);
        buttonYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonAufruf("https://www.youtube.com/results?search_query=");
            }
        });

        // Asks for the soft keyboard to be shown when the window opens, so the user can type into
        // the field at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Opens adresse, with the field's text appended, in a viewer for ACTION_VIEW. Most addresses
     * end in an open query parameter, so the typed text becomes the search term, e.g.
     * "...results?search_query=" + "cats". The text is percent-encoded, spaces aside, so "&", "#",
     * "%" or "+" stay part of the term.
     */
    public void ButtonAufruf(String adresse){
        EditText etNewItem = (EditText) findViewById(R.id.etNewItem);
        String edittextstr = Uri.encode(etNewItem.getText().toString(), " ");
        if (edittextstr != "" && adresse != "https://www.youtube.com/user/ROCKETBEANSTV/videos" && adresse != "https://gaming.youtube.com/rocketbeanstv/live") {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adresse+edittextstr)));
        }
        else{
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adresse)));
        }
        // Closes this screen after the hand-off, so going back does not return to the launcher.
        finish();
    }

    /**
     * Runs on Enter. The text "y cats" takes the branch at the space test: prefix 'y' selects the
     * YouTube search, and "cats" is encoded and appended. Text without a leading letter and space
     * goes to the Google search built on the next lines, unless its first three characters match a
     * shortcut.
     */
    public void Aufruf(){
        EditText etNewItem = (EditText) findViewById(R.id.etNewItem);
        String edittextstr = etNewItem.getText().toString();
        try {
            // This is the default target. It stays in place when the prefix letter is unknown,
            // e.g. "q foo" searches Google for the whole "q foo".
            String startstring = "https://www.google.de/#q="+Uri.encode(edittextstr, " ");
            // Text shorter than three characters makes substring or charAt throw. The empty catch
            // then swallows the error, so nothing opens and the text stays in the field.
            final String chars = edittextstr.substring(0, 3);
            if(edittextstr.charAt(1)==' ') {//für besondere Befehle, die ein nachfolgendes Leerzeichen benötigen
                // Drops the letter and the space, so only the search term is encoded.
                String suchbegriff = Uri.encode(edittextstr.substring(2), " ");
                switch (edittextstr.charAt(0)) {
                    case 'y'://yt
                        startstring = "https://www.youtube.com/results?search_query=" + suchbegriff;
                        break;
                    case 't'://translate
                        startstring = "http://translate.google.de/#en/de/" + suchbegriff;
                        break;
                    case 'b'://bilder
                        startstring = "https://www.google.de/search?site=imghp&tbm=isch&source=hp&q=" + suchbegriff;
                        break;
                    case 'e'://ebay
                        startstring = "http://www.ebay.de/sch/i.html?_from=R40&_nkw=" + suchbegriff;
                        break;
                    case 'a'://amazon
                        startstring = "https://www.amazon.de/s/ref=nb_sb_noss_2?__mk_de_DE=ÅMÅŽÕÑ&field-keywords=" + suchbegriff;
                        break;
                    case 'n'://news
                        startstring = "https://www.google.de/search?hl=de&gl=de&tbm=nws&authuser=0&q=" + suchbegriff;
                        break;
                    case 'z'://yt -> App
                        // Unlike the other cases, this sends an ACTION_SEARCH limited to the
                        // YouTube app's package. It passes the raw, unencoded term as the query,
                        // and NEW_TASK starts the app in its own task.
                        final Intent intent = new Intent(Intent.ACTION_SEARCH);
                        intent.setPackage("com.google.android.youtube");
                        intent.putExtra(SearchManager.QUERY, edittextstr.substring(2));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        etNewItem.setText("");
                        return;
                    case '?'://? - info
                        // Shows the command help and returns without finishing, so the user stays
                        // on this screen to type again.
                        new AlertDialog.Builder(this)
                                .setMessage("Normale Eingabe sucht bei google\ny gefolgt von Suchbegriff sucht bei Youtube\nt für Übersetzung\nb für Bilder\ne für ebay\na für Amazon\nn für News\nz für Youtube-App!")
                                .setPositiveButton("OK", null)
                                .show();
                        etNewItem.setText("");
                        return;
                }
            }
            else{
                // Only the first three characters are compared, so "yrbxyz" also opens the
                // channel's video page. These shortcuts are checked only when the second character
                // is not a space.
                if(chars.charAt(0)=='y'&&chars.charAt(1)=='r'&&chars.charAt(2)=='b'){//yrb
                    startstring = "https://www.youtube.com/user/ROCKETBEANSTV/videos";
                }
                else if(chars.charAt(0)=='t'&&chars.charAt(1)=='r'&&chars.charAt(2)=='b'){//trb (rbTV-Twitch)
                    startstring = "https://www.twitch.tv/rocketbeans/";
                }
                else if(chars.charAt(0)=='s'&&chars.charAt(1)=='r'&&chars.charAt(2)=='b'){//srb (Sendeplan der Rocket Beans)
                    startstring = "http://www.rocketbeans.tv/wochenplan/";
                }
            }
            // Every path that reaches this line opens startstring in a viewer for ACTION_VIEW. It
            // then clears the field and closes this screen.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(startstring)));
            etNewItem.setText("");
            finish();
        } catch (Exception e) {}
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every event with the Enter key code is consumed here, without checking for down or up.
        // It never reaches the field or the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            Aufruf();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the action bar from the menu_main resource; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed here but does nothing. Other items fall through to the
        // default handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
