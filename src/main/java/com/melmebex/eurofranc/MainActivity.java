/*
 * Converts amounts between a currency labeled " F" and one labeled " €" at a fixed rate, on one
 * screen built in code with a numeric keypad, a slide-in side menu and an ad view. Each digit key
 * stores its value in pulsatdec and calls representar, which grows the typed amount in mostrardec
 * (shifting it left, or adding tenths, hundredths and so on after the decimal key). representar
 * then multiplies that amount by eurodec or francdec, according to eurodalt, into sortidadec and
 * shows both amounts through formatAmount. preseu and presfranc flip eurodalt and reconvert the
 * current amount, while presionarc resets the shared input state. showCookieHint decides whether
 * consent applies, onStart shows the consent dialog while the stored first-run flag is set, and
 * the stored answer picks personalized or non-personalized ad requests. onCreate must run first,
 * since it creates every view and sets the rates the handlers read.
 */
package com.melmebex.eurofranc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

public class MainActivity extends Activity {

    private ImageView menu;
    private ImageView eurofranc;
    private ImageView franceuro;
    private TextView tv1;
    private TextView tv2;
    private TextView taux1;
    private TextView taux2;
    private TextView resetads;
    private AdView adView;
    /**
     * " F" labels the franc side and " €" the euro side. preseu, presfranc, representar and
     * presionarc put these on the top or bottom label according to eurodalt.
     */
    private String monedadalt=" F";
    private String monedabaix=" \u20AC";
    /**
     * Seeds eurodec when the object is built. onCreate rounds this seed to 2 places and then
     * replaces eurodec with the reciprocal of ratio, so the string never reaches a conversion.
     */
    private String canvi="0.15244902";
    private float ecbrate;
    /**
     * Both realtimerate and ecbrate are copied from this value, so ratio equals it whichever rate
     * isreal selects. Its reciprocal, about 6.55957, becomes eurodec.
     */
    private float canvif=0.15244903f;
    private String aux1;
    private String aux2;
    /**
     * Becomes true once the decimal key is pressed. From then on, representar adds each digit as a
     * fraction instead of shifting the amount left.
     */
    private boolean deci;
    /**
     * Divisor for the next decimal digit: 10 for the first, 100 for the second, and so on. It is a
     * double that is turned into a BigDecimal at each use.
     */
    private double conterdeci;
    /**
     * When true, the top field holds euros converted with eurodec. When false, the top field holds
     * francs converted with francdec.
     */
    private boolean eurodalt;
    private int colorEffect;
    private Activity act;
    int width;
    int height;
    float dens;
    int densityDpi;
    private RelativeLayout master;
    private RelativeLayout menulayout;
    /**
     * Flips only in the slide animation's end listener, so it still shows the old state while a
     * slide is running.
     */
    private boolean menushowed=false;
    /**
     * Digit presses since the last clear. It keeps counting past the 16-press cap.
     */
    private int pulsacions;
    /**
     * Distance of the current menu slide. The animation and its end listener both read it, so the
     * committed margin moves by the same amount the view was drawn moving.
     */
    float xto;
    /**
     * True when the screen is wider than 580 dp. It selects tighter row spacing, shorter keys and
     * the medium-rectangle ad.
     */
    boolean tab;
    private boolean isreal=true;
    private int continente=0; //0 others, 1 EU; 2 USA
    private AlertDialog consentDialog;



    /**
     * Typed amount, shown in the top field.
     */
    BigDecimal mostrardec=new BigDecimal("0.0");
    /**
     * Converted amount, shown in the bottom field.
     */
    BigDecimal sortidadec=new BigDecimal("0.0");
    /**
     * Value of the most recent digit key, read by representar.
     */
    BigDecimal pulsatdec=new BigDecimal("0.0");
    BigDecimal eurodec= new BigDecimal(canvi);
    /**
     * Set in onCreate to 1/eurodec at 6 places, about 0.152449.
     */
    BigDecimal francdec= new BigDecimal("0.0");
    /**
     * Fraction added for one decimal digit, such as 0.2 for a 2 typed right after the decimal key.
     */
    BigDecimal auxdec=new BigDecimal("0.0");

    BigDecimal uno=new BigDecimal("1.0");

    private float realtimerate;
    private float ratio;
    private String guardat;
    int heightDpi;
    int widthDpi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        colorEffect= 0xE00505DD;
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        act=this;
        // Rebuilds the density as dpi by multiplying the scale factor by 160 and truncating. A
        // factor of 2.625 gives 420. It is used below as a divisor for the menu text sizes.
        densityDpi = (int) (this.getResources().getDisplayMetrics().density * 160f);


        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width=dm.widthPixels;
        height=dm.heightPixels;
        dens=getResources().getDisplayMetrics().density;
        // Screen width in dp, truncated. For example, 1080 px at a factor of 2.625 gives 411.
        widthDpi=(int)(width/dens);

        master=new RelativeLayout(this);
        master.setBackgroundResource(R.drawable.fondoazul);
        menulayout=new RelativeLayout(this);
        menulayout.setBackgroundColor(0xff00ff00);


        // On KitKat only, the translucent-status flag is set. From Lollipop on, that flag is
        // cleared and the status bar is painted transparent instead. The layout flags set in
        // between let the content draw under the status bar in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, true);

        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setWindowFlag(this, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        }
        int statusheight=0;
        // Looks up the system status bar height by its dimen name and keeps 90% of it. Every row's
        // top offset adds this value. If the lookup finds nothing, the offset stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusheight = (int) (getResources().getDimensionPixelSize(resourceId)*0.9);
        }

        tab=false;

        if (widthDpi>580){
            tab=true;
        }

        // The completion listener is empty, so the ad loads below do not wait for initialization
        // to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
        });

        setContentView(master);
        master.setPadding(0,0,0,0);

        // separador is both the size of the direction buttons and the distance from the top to the
        // first amount row. The keypad and ad positions are derived from it as fractions of the
        // height.
        int separador=(int)(height*0.15);
        int sizeter=(int)(height*0.1);
        int sizeb=(int)(height*0.07);

        if(tab){
            separador=(int)(height*0.145);
            sizeter=(int)(height*0.105);
        }

        RelativeLayout caja1=new RelativeLayout(this);
        // Background boxes behind the two amount rows, placed 1% and 7.8% of the height below
        // separador.
        renderView(master,caja1,R.drawable.caja,width*0.01,separador+height*0.01+statusheight,width*0.98,height*0.052);
        RelativeLayout caja2=new RelativeLayout(this);
        renderView(master,caja2,R.drawable.caja,width*0.01,separador+height*0.078+statusheight,width*0.98,height*0.052);

        eurofranc=new ImageView(this);
        franceuro=new ImageView(this);
        menu = new ImageView(this);
        Button menubutton = new Button(this);

        tv1=new TextView(this);
        tv2=new TextView(this);
        taux1=new TextView(this);
        taux2=new TextView(this);

        // Half of the width left after removing sizeter and 0.95 of sizeb. The two direction
        // buttons are centered on points derived from it, so they sit apart in the top row.
        double anchopanel=(width-sizeter-0.95*sizeb)*0.5;
        renderView(master,eurofranc,R.drawable.righton,width*0.1+(anchopanel+anchopanel*0.5-separador*0.5),height*0.005+statusheight,separador*0.98,separador*0.98);
        renderView(master,franceuro,R.drawable.leftoff,anchopanel*0.5-separador*0.5+width*0.09,height*0.005+statusheight,separador*0.98,separador*0.98);
        // Menu button of side sizeb at the right edge, centered vertically on the direction-button
        // row: its top is half a separador down, minus half its own size.
        renderView(master,menubutton,R.drawable.menu_icon_,width-sizeb,-sizeb*0.5+height*0.005+separador*0.5+statusheight,sizeb,sizeb);

        eurofranc.setTag(7);
        franceuro.setTag(7);

        eurofranc.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                preseu();
            }
        });

        franceuro.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presfranc();
            }
        });

        menubutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presmenu();
            }
        });

        // The size of 24 passed here is replaced two lines below by a pixel size of 4.8% of the
        // screen height.
        renderTextView(master,tv1,24,width*0.0,height*0.002+separador+statusheight,width*0.82,height*0.055);

        int sizeT=16;
        Log.d("enlarge","widthdpi: "+Integer.toString(widthDpi)+" width: "+Integer.toString(width)+" sizeT: "+Integer.toString(width * 160 / densityDpi /16)+"densitydpi: "+Integer.toString(densityDpi));

        // Only the side menu uses sizeT, as a divisor of its text size, so wider screens get
        // slightly smaller menu text.
        if (widthDpi>580){
            sizeT=17;
        }
        if (widthDpi>610){
            sizeT=18;
        }

        tv1.setTextColor(0xffffffff);
        tv1.setText("0.0");
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.048));
        tv1.setGravity(Gravity.RIGHT | Gravity.TOP);
        renderTextView(master,tv2,24,width*0.0,height*0.07+separador+statusheight,width*0.82,height*0.055);
        tv2.setTextColor(0xffffffff);
        tv2.setText("0.0");
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.048));
        tv2.setGravity(Gravity.RIGHT | Gravity.TOP);

        renderTextView(master,taux1,24,width*0.81,height*0.006+separador+statusheight,width*0.25,height*0.055);
        taux1.setTextColor(0xffffffff);
        tv1.setText(aux1);
        taux1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        taux1.setGravity(Gravity.LEFT | Gravity.TOP);

        renderTextView(master,taux2,24,width*0.81,height*0.074+separador+statusheight,width*0.25,height*0.055);
        taux2.setTextColor(0xffffffff);
        tv2.setText("11");
        taux2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        taux2.setGravity(Gravity.LEFT | Gravity.TOP);

        //numeric keypad
        int anchos=(int) (width*.3166);
        // Each key is 31.66% of the width. With renderKey's left margin of 1% of the width, three
        // columns take about 98% of it, matching the grid's width. At 1080 px this is 3 × (341 +
        // 10) = 1053 px, inside a 1058 px grid.
        int altos=(int) (height*.103);
        if (tab) altos=(int) (height*.093);

        GridLayout layout1 = new GridLayout(this);
        layout1.setColumnCount(3);

        Button d7 = new Button(this);
        d7.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d7.setText("7");
        d7.setTextColor(0xffffffff);
        Button d8 = new Button(this);
        d8.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d8.setText("8");
        d8.setTextColor(0xffffffff);
        Button d9 = new Button(this);
        d9.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d9.setText("9");
        d9.setTextColor(0xffffffff);
        Button d6 = new Button(this);
        d6.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d6.setText("6");
        d6.setTextColor(0xffffffff);
        Button d5 = new Button(this);
        d5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d5.setText("5");
        d5.setTextColor(0xffffffff);
        Button d4 = new Button(this);
        d4.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d4.setText("4");
        d4.setTextColor(0xffffffff);
        Button d1 = new Button(this);
        d1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d1.setText("1");
        d1.setTextColor(0xffffffff);
        Button d2 = new Button(this);
        d2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d2.setText("2");
        d2.setTextColor(0xffffffff);
        Button d3 = new Button(this);
        d3.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d3.setText("3");
        d3.setTextColor(0xffffffff);
        Button c = new Button(this);
        c.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        c.setText("C");
        c.setTextColor(0xffffffff);
        Button coma = new Button(this);
        coma.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        coma.setText(".");
        coma.setTextColor(0xffffffff);
        Button d0 = new Button(this);
        d0.setTextSize(TypedValue.COMPLEX_UNIT_PX,(int)(height*0.044));
        d0.setText("0");
        d0.setTextColor(0xffffffff);

        d9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar9();
            }
        });
        d8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar8();
            }
        });
        d7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar7();
            }
        });
        d6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar6();
            }
        });
        d5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar5();
            }
        });
        d4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar4();
            }
        });
        d3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar3();
            }
        });
        d2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar2();
            }
        });
        d1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar1();
            }
        });
        d0.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionar0();
            }
        });
        coma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionarcoma();
            }
        });
        c.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                presionarc();
            }
        });

        // GridLayout fills 3 columns in add order, giving rows 7 8 9 / 4 5 6 / 1 2 3 / 0 . C.
        renderKey(layout1,d7,0,0,anchos,altos);
        renderKey(layout1,d8,0,0,anchos,altos);
        renderKey(layout1,d9,0,0,anchos,altos);
        renderKey(layout1,d4,0,0,anchos,altos);
        renderKey(layout1,d5,0,0,anchos,altos);
        renderKey(layout1,d6,0,0,anchos,altos);
        renderKey(layout1,d1,0,0,anchos,altos);
        renderKey(layout1,d2,0,0,anchos,altos);
        renderKey(layout1,d3,0,0,anchos,altos);
        renderKey(layout1,d0,0,0,anchos,altos);
        renderKey(layout1,coma,0,0,anchos,altos);
        renderKey(layout1,c,0,0,anchos,altos);

        // The keypad starts 14% of the height below separador, just under the second amount row.
        // Its height wraps its four rows of keys.
        renderView(master,layout1,0,width*0.01,height*(0.14)+separador+statusheight,width*0.98,ViewGroup.LayoutParams.WRAP_CONTENT);
        layout1.setUseDefaultMargins(false);

        // The menu is 75% of the width and the full height. A left margin of -75% of the width
        // starts it fully off the left edge, and presmenu slides it in and out.
        renderView(master,menulayout,0,-width*0.75,width*0,width*0.75,height);

        RelativeLayout.LayoutParams publi = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        adView = new AdView(this);
        heightDpi=(int)(height/dens);

        // compara is the height in dp taken by the content above the ad, 79.5% of the screen. A
        // large banner is used only when more than 100 dp remain below that. For example, at 2000
        // px and a factor of 2.75, heightDpi is 727 and compara is 578; since 727 > 678, the large
        // banner is chosen.
        int compara = (int) ((height*0.715+height*0.080)/dens);
        Log.d("enlargement","heighdpi: "+Integer.toString(heightDpi)+" widhtDpi: "+Integer.toString(widthDpi)+" compare "+Integer.toString(compara));
        if(tab){
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(getString(R.string.admobid_mpu));
        }else{
            if (heightDpi>compara+100){
                adView.setAdSize(AdSize.LARGE_BANNER);
                adView.setAdUnitId(getString(R.string.admobid_large));
            }else{
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.admobid));
            }
        }

        // Holds isFirstRun (default true) and restricted (default false). The consent dialog
        // buttons and resetAdsConfig write both keys.
        SharedPreferences prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);

        if (showCookieHint()){
            // on first run the ad is loaded once the consent dialog is answered
            if (!prefs.getBoolean("isFirstRun", true)) {
                if (prefs.getBoolean("restricted", false)) {
                    // The "npa" extra set to "1" asks the ad network for non-personalized ads,
                    // following the user's earlier decline.
                    Bundle extras = new Bundle();
                    extras.putString("npa", "1");
                    AdRequest request = new AdRequest.Builder()
                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
                    Log.d("consent", "dins request restricted ");
                    adView.loadAd(request);
                }else{
                    AdRequest request = new AdRequest.Builder()
                            .build();
                    adView.loadAd(request);
                    Log.d("consent", "dins request personalized ");
                }

            }
        }else{
            // Where no consent applies, a personalized request is sent at once and no dialog is
            // involved.
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
            Log.d("consent","dins request personalized ");
        }

        publi.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        publi.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(publi);
        master.addView(adView);

        // These scales only set the starting form of each field. Later assignments bring their own
        // scales, and eurodec is replaced below.
        mostrardec=mostrardec.setScale(2, RoundingMode.HALF_UP);
        sortidadec=sortidadec.setScale(2, RoundingMode.HALF_UP);
        pulsatdec=pulsatdec.setScale(2, RoundingMode.HALF_UP);
        eurodec=eurodec.setScale(2, RoundingMode.HALF_UP);
        auxdec=auxdec.setScale(2, RoundingMode.HALF_UP);
        // Same input state that presionarc restores: integer mode, next decimal divisor 10, no
        // presses counted.
        deci=false;//false=enteros
        conterdeci=10;
        eurodalt=true;
        aux1=monedabaix;
        pulsacions=0;
        aux2=monedadalt;
        tv1.setText("0.0");
        tv2.setText("0.0");
        taux1.setText(aux1);
        taux2.setText(aux2);
        getSharedPreferences("MisPreferencias",MODE_PRIVATE);



        realtimerate=canvif;

        ecbrate=canvif;

        if (isreal){
            ratio=realtimerate;
        }else{
            ratio=ecbrate;
        }

        // Both rates come from canvif, so ratio is 0.15244903. That gives eurodec = 1/0.15244903 ≈
        // 6.55957 and francdec = 1/eurodec ≈ 0.152449 at 6 places. francdec is taken before
        // eurodec is rounded to 6 places.
        eurodec=BigDecimal.valueOf(1/ratio);
        // francdec is computed with HALF_UP at 6 places.
        francdec=uno.divide(eurodec,6,RoundingMode.HALF_UP);
        eurodec=eurodec.setScale(6, RoundingMode.HALF_UP);

        menulayout.setBackgroundColor(0xff000000);
        TextView moreapps = new TextView(this);
        moreapps.setTextColor(0xffffffff);
        moreapps.setText("Plus Apps");
        // The size is integer arithmetic giving width in dp divided by sizeT-1, used as sp. At
        // 1080 px and 420 dpi: 172800 / 420 = 411, then 411 / 15 = 27.
        renderTextView(menulayout,moreapps,width * 160 / densityDpi /(sizeT-1),width*0.04,height*0.175,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        moreapps.setTag(8);
        TextView version = new TextView(this);
        version.setTextColor(0xffffffff);
        version.setText("Information ");
        renderTextView(menulayout,version,width * 160 / densityDpi /(sizeT-1),width*0.04,height*0.085,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView compartir = new TextView(this);
        compartir.setTextColor(0xffffffff);
        compartir.setText(getString(R.string.share_apps));
        // The share entry divides by sizeT and the reset entry by sizeT+1, so each is a little
        // smaller than the two items above.
        renderTextView(menulayout,compartir,width * 160 / densityDpi /(sizeT),width*0.04,height*0.265,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        version.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchInfo();
            }
        });

        compartir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareThisApp();
            }
        });

        moreapps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                launchMoreApps();
            }
        });

        menulayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // consumes clicks so they don't reach the views underneath
            }
        });

        resetads = new TextView(this);
        resetads.setTextColor(0xffffffff);
        resetads.setText("Reset Ads config.");
        renderTextView(menulayout,resetads,width * 160 / densityDpi /(sizeT+1),width*0.04,height*0.48,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        resetads.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetAdsConfig();
            }
        });

        // The reset entry stays hidden until a consent answer is stored. Either dialog button
        // makes it visible.
        resetads.setVisibility(View.INVISIBLE);
        if (!prefs.getBoolean("isFirstRun", true)) {
            resetads.setVisibility(View.VISIBLE);
        }

        // Starts with the top field labeled " F" and the bottom " €", replacing the eurodalt value
        // set above.
        presfranc();

    }

    /**
     * Clears both stored flags so consent counts as unanswered, then calls onStart directly so the
     * dialog appears at once instead of on the next start. The menu is closed if open. The ad
     * already loaded stays on screen until an answer loads a new one.
     */
    public void resetAdsConfig() {
        SharedPreferences prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);
        prefs.edit().putBoolean("restricted", false).apply();
        prefs.edit().putBoolean("isFirstRun", true).apply();
        onStart();
        if (menushowed) presmenu();

    }

    public void launchInfo() {

        Intent intent = new Intent(this,InfoActivity.class);
        startActivity(intent);


    }

    public void launchMoreApps() {

        Intent intent = new Intent(this,MoreAppsActivity.class);
        startActivity(intent);


    }

    /**
     * Places a view absolutely inside a RelativeLayout by its left and top margins. Width and
     * height are truncated to int, so WRAP_CONTENT (-2) passes through unchanged, and a res of 0
     * removes the background. With a null parent, the params are set but the view is not added.
     */
    public void renderView(RelativeLayout ovLayout,View view, int res, double x, double y, double w, double h){

        view.setBackgroundResource(res);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int) w,(int) h);
        lparams.setMargins((int) x,(int) y,0,0);
        view.setLayoutParams(lparams);
        if (ovLayout != null) {
            ovLayout.addView(view);
        }
    }

    /**
     * The x and y arguments are not read, because GridLayout places keys by add order. Each key
     * gets left and top margins of 1% of the screen width, with zero right and bottom margins.
     */
    public void renderKey(GridLayout ovLayout, View view, double x, double y, double w, double h){

        view.setBackgroundResource(R.drawable.butonback);
        GridLayout.LayoutParams lparams = new GridLayout.LayoutParams();
        lparams.width = (int) w;
        lparams.height = (int) h;
        lparams.setMargins((int) (width*.01),(int) (width*.01),(int) (width*.0),(int) (w*.0));
        view.setLayoutParams(lparams);
        if (ovLayout != null) {
            ovLayout.addView(view);
        }
    }

    /**
     * The font value is applied in sp. Callers that need pixel sizes override it afterwards.
     */
    public void renderTextView(RelativeLayout ovLayout,TextView view, int font, double x, double y, double w, double h){


        view.setTextSize(font);
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams((int) w,(int) h);
        lparams.setMargins((int) x,(int) y,0,0);
        view.setLayoutParams(lparams);
        if (ovLayout != null) {
            ovLayout.addView(view);
        }
    }

    /**
     * Switches to euros on top and reconverts the amount already typed. For example, 10 gives 10 ×
     * about 6.55957 = 65.5957, shown as 65.596.
     */
    public void preseu(){
        eurodalt=true;
        eurofranc.setBackgroundResource(R.drawable.righton);
        franceuro.setBackgroundResource(R.drawable.leftoff);

        // The product is taken before mostrardec is rounded to 3 places, so the conversion uses
        // the unrounded input. The typed amount itself is also left at 3 places.
        sortidadec=mostrardec.multiply(eurodec);

        mostrardec=mostrardec.setScale(3, RoundingMode.HALF_UP);
        String dalt= formatAmount(mostrardec);

        sortidadec=sortidadec.setScale(3, RoundingMode.HALF_UP);
        String baix=formatAmount(sortidadec);

        tv1.setText(dalt);
        taux1.setText(monedabaix);

        tv2.setText(baix);
        taux2.setText(monedadalt);

    }

    /**
     * Switches to francs on top and reconverts the current amount. For example, 100 gives 100 ×
     * 0.152449 = 15.2449, which rounds HALF_UP to 15.245.
     */
    public void presfranc(){

        eurofranc.setBackgroundResource(R.drawable.rightoff);
        franceuro.setBackgroundResource(R.drawable.lefton);
        eurodalt=false;

        // Both branches leave sortidadec as the input converted with francdec, or as zero when
        // the input is zero.
        if (this.mostrardec==BigDecimal.valueOf(0)) {

            this.sortidadec=this.mostrardec;
        }else{
            sortidadec=mostrardec.multiply(francdec);
            mostrardec=mostrardec.setScale(3, RoundingMode.HALF_UP);
            sortidadec=sortidadec.setScale(3, RoundingMode.HALF_UP);

        }

        String dalt= formatAmount(mostrardec);
        tv1.setText(dalt);
        taux1.setText(monedadalt);

        String baix=formatAmount(sortidadec);
        tv2.setText(baix);
        taux2.setText(monedabaix);
    }

    /**
     * Runs after each accepted digit. pulsatdec must already hold that digit, and deci and
     * conterdeci must reflect the keys pressed since the last clear.
     */
    public void representar(){

        if (eurodalt){
            taux1.setText(monedabaix);
            taux2.setText(monedadalt);
        }else{
            taux1.setText(monedadalt);
            taux2.setText(monedabaix);
        }

        if (deci){

            // divide without a MathContext needs an exact quotient, which exists here because the
            // divisor is always a power of ten. Typing 1, point, 2, 5 adds 0.2 and then 0.05 to 1,
            // giving 1.25.
            auxdec=pulsatdec.divide(BigDecimal.valueOf(conterdeci));
            mostrardec=mostrardec.add(auxdec);
            conterdeci*=10;

            String dalt= formatAmount(mostrardec);
            sortidadec=mostrardec;
            sortidadec=sortidadec.setScale(3, RoundingMode.HALF_UP);
            tv1.setText(dalt);

        }else{

            // Integer mode shifts the amount one place left and adds the digit. For example, 12
            // followed by 3 gives 123.
            mostrardec=(mostrardec.multiply(BigDecimal.valueOf(10)).add(pulsatdec));
            String dalt= formatAmount(mostrardec);
            tv1.setText(dalt);
        }

        // When eurodalt is true the top field is labeled " €" and the bottom " F", and the input
        // is multiplied by eurodec (about 6.55957). Otherwise it is multiplied by francdec (about
        // 0.152449).
        if (eurodalt){
            sortidadec=mostrardec.multiply(eurodec);
            sortidadec=sortidadec.setScale(3, RoundingMode.HALF_UP);
            String baix=formatAmount(sortidadec);
            tv2.setText(baix);

        }else{
            sortidadec=mostrardec.multiply(francdec);
        }
        // Rounds to 3 places before formatting. formatAmount may then show fewer places depending
        // on the size of the amount.
        sortidadec=sortidadec.setScale(3, RoundingMode.HALF_UP);
        String baix=formatAmount(sortidadec);
        tv2.setText(baix);

    }

    /**
     * Returns to zero in the current direction. It reapplies the labels and resets the counter,
     * the decimal mode and the divisor, so the next digit starts a fresh integer.
     */
    public void presionarc(){

        if (eurodalt){
            taux1.setText(monedabaix);
            taux2.setText(monedadalt);
        }else{
            taux1.setText(monedadalt);
            taux2.setText(monedabaix);
        }

        pulsacions=0;
        mostrardec=BigDecimal.valueOf(0.0);
        sortidadec=BigDecimal.valueOf(0.0);
        conterdeci=10;
        deci=false;
        // formatAmount renders zero as "0", so both fields show "0" rather than the "0.0" set at
        // start.
        String zero= formatAmount(mostrardec);
        tv1.setText(zero);
        tv2.setText(zero);

    }

    /**
     * Only switches to decimal mode, so repeated presses change nothing. Pressed before any digit,
     * it makes the first digit tenths: point then 5 gives 0.5.
     */
    public void presionarcoma(){

        deci=true;

    }

    /**
     * Zero is built from a long and the other digits from doubles, such as "1.0". The scale
     * differs, but the arithmetic in representar gives the same value.
     */
    public void presionar0(){

        pulsatdec=BigDecimal.valueOf(0);
        pulsacions++;
        // Only the first 16 digit presses since the last clear change the value. Later presses
        // still increment pulsacions but are ignored. The decimal point does not count as a
        // press. Every presionarN method follows this pattern.
        if (pulsacions<17) {
            representar();
        }
    }


    public void presionar1(){

        pulsatdec=BigDecimal.valueOf(1.0);
        pulsacions++;
        if (pulsacions<17){
            representar();
        }
    }

    public void presionar2(){

        pulsatdec=BigDecimal.valueOf(2.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar3(){

        pulsatdec=BigDecimal.valueOf(3.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar4(){

        pulsatdec=BigDecimal.valueOf(4.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar5(){

        pulsatdec=BigDecimal.valueOf(5.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar6(){

        pulsatdec=BigDecimal.valueOf(6.0);
        pulsacions++;
        if (pulsacions<17){
            representar();
        }
    }

    public void presionar7(){

        pulsatdec=BigDecimal.valueOf(7.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar8(){

        pulsatdec=BigDecimal.valueOf(8.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void presionar9(){

        pulsatdec=BigDecimal.valueOf(9.0);
        pulsacions++;
        if (pulsacions<17) {
            representar();
        }
    }

    public void tancar(View v){
        this.finish();

    }

    /**
     * Formats with up to 3 decimals below 198, up to 2 decimals below 1,000,000, and no decimals
     * above that. For example, 150.1234 gives "150.123", 500.456 gives "500.46", and 2,500,000.7
     * gives "2,500,001".
     */
    public static String formatAmount(BigDecimal mostrar) {

        // The format comes from the device's default locale, so grouping and decimal symbols
        // follow it. A German locale shows 1234.5 as "1.234,5".
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.getDefault());

        if (mostrar.compareTo(BigDecimal.valueOf(1000000))==-1) {
            df.applyPattern("#,###.##");
        }else{
            df.applyPattern("#,###");
        }

        // For amounts below 198, this pattern replaces the one chosen just above.
        if (mostrar.compareTo(BigDecimal.valueOf(198))==-1) {
            df.applyPattern("#,###.###");

        }

        return df.format(mostrar);
    }

    /**
     * Shows the consent dialog when it is still owed. onCreate handles the ad load on later runs,
     * and resetAdsConfig calls this again directly.
     */
    @Override
    public void onStart(){
        super.onStart();
        final SharedPreferences prefs = getSharedPreferences("localPreferences", MODE_PRIVATE);



        // A missing key counts as first run, so the dialog keeps appearing until one of its
        // buttons is pressed.
        // The dialog stays up while the app is left and entered again, so it is not shown twice.
        if (prefs.getBoolean("isFirstRun", true) && (consentDialog == null || !consentDialog.isShowing())) {
            // When consent does not apply, no dialog appears and isFirstRun stays true, so the
            // reset entry stays hidden. onCreate has already loaded a personalized ad in that
            // case.
            if (showCookieHint()) {

                String str = "We use device identifiers to personalise content and ads and to analyse our traffic. We also share such identifiers and other information" +
                        " from your device with our advertising and analytics partners. You can decline to only view non personalized ads. " +
                        "<a href=\"https://app-maker.example/policy/privacypolicy.html?cookiesandroid=true\">See details</a>";
                // Turns the anchor into a link span, which becomes tappable once the message view
                // gets a LinkMovementMethod below.
                Spanned result = Html.fromHtml(str);

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Cookies");
                alert.setMessage(result);
                // Back presses and outside touches cannot dismiss the dialog, so only the two
                // buttons can store an answer.
                alert.setCancelable(false);
                alert.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Decline stores restricted and ends the first run, then loads a
                        // non-personalized ad right away instead of waiting for the next onCreate.
                        prefs.edit().putBoolean("restricted", true).apply();
                        prefs.edit().putBoolean("isFirstRun", false).apply();
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        AdRequest request = new AdRequest.Builder()
                                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .build();
                        Log.d("consent", "dins request restricted ");
                        adView.loadAd(request);
                        resetads.setVisibility(View.VISIBLE);

                    }
                });
                alert.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accept clears restricted and ends the first run, then loads a
                        // personalized ad.
                        prefs.edit().putBoolean("isFirstRun", false).apply();
                        prefs.edit().putBoolean("restricted", false).apply();
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        resetads.setVisibility(View.VISIBLE);

                    }
                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
                // Kept so a later onStart can see the dialog is still showing and not build a
                // second one.
                consentDialog = alertDialog;
                // The message view is looked up after show(), when the dialog's views exist, to
                // make the link clickable and set the text to 14 sp.
                TextView textView = alertDialog.findViewById(android.R.id.message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setTextSize(14);
            }
        }

    }

    public void shareThisApp(){
        // Sends a plain-text share through startActivity without a chooser wrapper.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Conversor Peseta a Euro " +
                "market://details?id=com.example.peseta&source=shareappand or iOS https://itunes.apple.com/app/YOUR_APP_STORE_ID?utm_source=sharemoreapps ");
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    /**
     * Decides whether the consent dialog applies. It checks in order: SIM country, network country
     * (skipped on CDMA phones), then a time zone ID containing "euro". A match sets continente to
     * 1 and returns true. If any lookup threw, or the zone ID is shorter than 10 characters, it
     * returns true. Only after that can a Los Angeles zone set continente to 2.
     */
    boolean showCookieHint() {
        // Two-letter upper-case country codes. The comparison ignores case anyway.
        ArrayList<String> specialCountries = new ArrayList<String>();

        specialCountries.add("AT");
        specialCountries.add("BE");
        specialCountries.add("BG");
        specialCountries.add("HR");
        specialCountries.add("CY");
        specialCountries.add("CZ");
        specialCountries.add("DK");
        specialCountries.add("EE");
        specialCountries.add("FI");
        specialCountries.add("FR");
        specialCountries.add("GF");
        specialCountries.add("PF");
        specialCountries.add("TF");
        specialCountries.add("DE");
        specialCountries.add("GR");
        specialCountries.add("HU");
        specialCountries.add("IE");
        specialCountries.add("IT");
        specialCountries.add("LV");
        specialCountries.add("LT");
        specialCountries.add("LU");
        specialCountries.add("MT");
        specialCountries.add("NL");
        specialCountries.add("PL");
        specialCountries.add("PT");
        specialCountries.add("RO");
        specialCountries.add("SK");
        specialCountries.add("SI");
        specialCountries.add("ES");
        specialCountries.add("SE");
        specialCountries.add("GB");


        // flagsim starts true and is cleared only when the SIM lookup finishes without a match,
        // even if the code is null or not two letters long. Any later exception, or a short zone
        // ID, sets it back, which forces a true result.
        boolean flagsim = true;

        try {
            TelephonyManager manager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            String countryCodeValue = manager.getSimCountryIso();

            if (countryCodeValue != null && countryCodeValue.length() == 2) {
                countryCodeValue = countryCodeValue.toUpperCase();

                for (int i = 0; i < specialCountries.size(); i++) {
                    if (specialCountries.get(i).equalsIgnoreCase(countryCodeValue)) {
                        continente=1;
                        return true;
                    }
                }
            }

            flagsim = false;

        } catch (Exception e) {
            flagsim = true;

        }

        try {
            TelephonyManager m_telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // CDMA phones skip the network country check, so only the SIM and the time zone decide
            // for them.
            if (m_telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {

                String countryCodeValue = m_telephonyManager.getNetworkCountryIso();

                if (countryCodeValue != null && countryCodeValue.length() == 2) {
                    countryCodeValue = countryCodeValue.toUpperCase();

                    for (int i = 0; i < specialCountries.size(); i++) {
                        if (specialCountries.get(i).equalsIgnoreCase(countryCodeValue)) {
                            continente=1;
                            return true;
                        }
                    }
                }

            }
        } catch (Exception e) {
            flagsim = true;

        }


        try {
            // For example, "Europe/Paris" becomes "europe/paris", which is 12 characters long and
            // contains "euro", so the result is true. "UTC" is only 3 characters long, so it sets
            // flagsim instead.
            String id = TimeZone.getDefault().getID().toLowerCase();
            if (id.length() >= 10) {
                if (id.contains("euro")) {
                    continente=1;
                    return true;
                }
            } else {
                flagsim = true;
            }
        }catch (Exception e){
            flagsim = true;
        }

        // Reached only when no lookup matched. Here a failed or short lookup forces true and
        // leaves continente unchanged.
        if (flagsim) return true;

        try {
            // "America/Los_Angeles" sets continente to 2 and returns true. Something like
            // "America/New_York" falls through to false.
            String id0 = TimeZone.getDefault().getID().toLowerCase();
            if (id0.contains("los_angeles")) {
                continente=2;
                return true;
            }
        }catch (Exception e){

        }
        return false;
    }

    @Override
    public void onStop(){
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open menu first and only leaves the activity when the menu is already
        // closed.
        if (menushowed) presmenu();
        else super.onBackPressed();
    }

    /**
     * Slides the menu 75% of the width right to open it or left to close it, over 300 ms, choosing
     * the direction from menushowed.
     */
    public void presmenu(){


        if (!menushowed) {
             xto = width*0.75f;
            Log.d("SD", "menushowed false");
        }else{
            xto = -width*0.75f;
            Log.d("SD", "menushowed true");
        }
        // The animation moves only the drawing. The end listener commits the same offset to
        // leftMargin so the laid-out position, and with it the touch area, follows.
        TranslateAnimation anim= new TranslateAnimation(0,xto, 0, 0);
        anim.setDuration(300);

        anim.setFillEnabled(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)menulayout.getLayoutParams();
                params.topMargin += width*0.0f;
                // Opening moves the margin from -75% of the width to 0, and closing moves it back
                // to -75%.
                params.leftMargin += xto;
                menulayout.setLayoutParams(params);
                menushowed=!menushowed;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        menulayout.startAnimation(anim);
    }

    /**
     * Sets or clears the given bits in the window's layout flags and writes the params back so the
     * window applies them.
     */
    public static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items.
        return true;
    }

}
