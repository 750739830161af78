/*
 * Greets the user saved under the "user" preference, shows the remaining validity days if stored,
 * and routes taps to listing screens. Each of the four categories has a text view and an image
 * view wired to the same target: the hotel and wild-life categories open OfferActivity, and the
 * guide and calendar categories open TourActivity. Each one passes its category string in the
 * "cat" extra. The screen also makes the web-link text tappable, offers a share chooser, and
 * replaces the normal back behaviour with a jump to ExitActivity.
 */
package com.elnera.winners.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.elnera.winners.R;
import com.elnera.winners.model.User;
import com.elnera.winners.utilities.SharedPreferencesManager;

public class DashboardActivity extends AppCompatActivity {
   TextView tvUser, tvHotel, tvTestimonals, tvCalender, tvPayment, tvValidity, tvShare, tvWebLink, tvGuide;
    ImageView ivHotel, ivTestimonals, ivGuide, ivCalender;
    /**
     * These strings travel as the "cat" extra, so the receiving screens get exactly this text and
     * any change here changes what they receive.
     */
    String catHotel="Hotel & Resort";
    String catWild= "Wild life century";
    String catGuide= "Tour guide";
    String catCalendar= "Tour calendar";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Expects the "user" preference to hold a User as JSON, written before this screen opens;
        // the profile screen writes it on Submit.
        User user = new Gson().fromJson(SharedPreferencesManager.getString(DashboardActivity.this, "user", ""), User.class);
        tvUser = findViewById(R.id.tvUser);
        tvHotel = findViewById(R.id.tvHotel);
        tvGuide = findViewById(R.id.tvGuide);
        tvTestimonals = findViewById(R.id.tvTestimonals);
        tvCalender = findViewById(R.id.tvCalender);
        tvShare= findViewById(R.id.tvShare);
        tvWebLink = findViewById(R.id.tvWebLink);
        tvPayment = findViewById(R.id.tvPayment);
        tvValidity = findViewById(R.id.tvValidity);
        ivHotel = findViewById(R.id.ivHotel);
        ivGuide = findViewById(R.id.ivGuide);
        ivTestimonals = findViewById(R.id.ivTestimonals);
        ivCalender = findViewById(R.id.ivCalender);
         // An empty or missing "days" value leaves tvValidity with its layout text; a stored "12"
         // shows "12 days remaining".
         String days= SharedPreferencesManager.getString(this,"days","");
        if(!days.equals("")) {
            tvValidity.setText(days +" days remaining");
        }

        tvUser.setText(user.getName());

        tvHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, OfferActivity.class);
                intent.putExtra("cat",catHotel);
                startActivity(intent);
            }
        });
        // The testimonials views carry the wild-life category string.
        tvTestimonals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, OfferActivity.class);
                intent.putExtra("cat",catWild);
                startActivity(intent);
            }
        });
        // Guide and calendar go to TourActivity, unlike the two categories above.
        tvGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, TourActivity.class);
                intent.putExtra("cat",catGuide);
                startActivity(intent);
            }
        });
        tvCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, TourActivity.class);
                intent.putExtra("cat",catCalendar);
                startActivity(intent);
            }
        });
        ivHotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, OfferActivity.class);
                intent.putExtra("cat",catHotel);
                startActivity(intent);
            }
        });
        ivTestimonals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, OfferActivity.class);
                intent.putExtra("cat",catWild);
                startActivity(intent);
            }
        });
        ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, TourActivity.class);
                intent.putExtra("cat",catGuide);
                startActivity(intent);
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent( DashboardActivity.this, TourActivity.class);
                intent.putExtra("cat",catCalendar);
                startActivity(intent);
            }
        });
        // Links are coloured white, and Linkify turns any web addresses already in the text into
        // tappable links.
        tvWebLink.setLinkTextColor(Color.WHITE);
        Linkify.addLinks(tvWebLink, Linkify.WEB_URLS);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();

            }
        });

    }

    /**
     * The default back action finishes this screen first; ExitActivity is then started and finish
     * is called again, so the dashboard is not kept beneath it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,ExitActivity.class));
        finish();
    }

    /**
     * Sends the app's store page address as plain text through the system share chooser; nothing
     * is returned to this screen.
     */
    public void shareApp(){
        ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setChooserTitle("Winners Holidays")
                .setText("https://play.google.com/store/apps/details?id=com.elnera.winners&hl=en")
                .startChooser();


    }
}
