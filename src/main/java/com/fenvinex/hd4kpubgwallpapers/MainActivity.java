/*
 * Builds the launcher screen in code: a plain list with one row per gallery activity, each
 * labelled with that activity's manifest label, and a tap on row i starts GALLERIES[i]. The array
 * alone sets both the order of the rows and the target of each tap.
 */
package com.fenvinex.hd4kpubgwallpapers;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** The start: lists the galleries by their titles and opens the tapped one. */
public class MainActivity extends AppCompatActivity {

    /**
     * The order here is the order of the rows on screen; a class placed out of numeric order
     * simply appears at that position in the list.
     */
    static final Class<?>[] GALLERIES = {
            Gallery170645.class,
            Gallery170648.class,
            Gallery170676.class,
            Gallery170762.class,
            Gallery170765.class,
            Gallery170766.class,
            Gallery170768.class,
            Gallery170769.class,
            Gallery170771.class,
            Gallery170784.class,
            Gallery170786.class,
            Gallery170788.class,
            Gallery170789.class,
            Gallery170791.class,
            Gallery170792.class,
            Gallery170793.class,
            Gallery170794.class,
            Gallery170796.class,
            Gallery170812.class,
            Gallery170798.class,
            Gallery170799.class,
            Gallery170800.class,
            Gallery170801.class,
            Gallery170804.class,
            Gallery170806.class,
            Gallery170807.class,
            Gallery170808.class,
            Gallery170811.class,
            Gallery170813.class,
            Gallery170814.class,
            Gallery170815.class,
            Gallery170817.class,
            Gallery170818.class,
            Gallery170819.class,
            Gallery170820.class,
            Gallery170821.class,
            Gallery170822.class,
            Gallery170823.class,
            Gallery170825.class,
            Gallery170826.class,
            Gallery170829.class,
            Gallery170830.class,
            Gallery170832.class,
            Gallery170833.class,
            Gallery170834.class,
            Gallery170835.class,
            Gallery170837.class,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each title is read from the manifest entry of the gallery activity, so renaming a
        // gallery means changing its label there, not here.
        PackageManager packageManager = getPackageManager();
        CharSequence[] titles = new CharSequence[GALLERIES.length];
        for (int i = 0; i < GALLERIES.length; i++) {
            try {
                // Flag 0 asks for no extra metadata; loadLabel falls back to the application label
                // when the activity declares none.
                titles[i] = packageManager.getActivityInfo(new ComponentName(this, GALLERIES[i]), 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // An activity missing from the manifest still gets a row, labelled with its class
                // name, e.g. "Gallery170645".
                titles[i] = GALLERIES[i].getSimpleName();
            }
        }
        // The list is the whole content view, so no layout file is involved.
        ListView list = new ListView(this);
        // The fixed framework id lets the tests find the list with
        // findViewById(android.R.id.list).
        list.setId(android.R.id.list);
        // Each row shows its title through toString in the single-line framework layout.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes GALLERIES directly, so the titles array and GALLERIES
                // must stay the same length and order.
                startActivity(new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
        setContentView(list);
    }
}
