/*
 * Opens a launcher activity through ScreenRig, so its services are bound and started as in the
 * app. It prints the title, each list row's title, and the visible leaf views with ids under the
 * controls area. It then draws the decor view into an ARGB bitmap and writes it as a PNG. NATIVE
 * graphics mode makes the Canvas draw real pixels, and the qualifiers fix a 360×640 dp screen at
 * xhdpi density.
 */
package com.solvolia.lagu.tarling.cirebonan.terbaru.lengkap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: opens a launcher screen (-Dscreen, Audio128788 by default) under Robolectric, prints
 * what it shows and draws it to a PNG (-Dshot). Run with: mvn -B test -Dtest=Start [-Dscreen=Audio129182]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start
{
    @Test
    public void show() throws Exception
    {
        String name = System.getProperty("screen", "Audio128788");
        // The name is looked up in this package: an unknown name throws ClassNotFoundException,
        // and a class that is not an Activity fails at asSubclass.
        Class<? extends Activity> screen = Class.forName(Start.class.getPackage().getName() + "." + name).asSubclass(Activity.class);
        Activity activity = new ScreenRig().open(screen).get();
        System.out.println("Screen: " + name + " \"" + activity.getTitle() + "\"");
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // Each row is cast to AudioItem, so the screen's list adapter must hold AudioItems.
            System.out.println("  row " + i + ": " + ((AudioItem) list.getAdapter().getItem(i)).getTitle());
        }
        System.out.print("Controls:");
        // The controls area is taken to be the seekbar's grandparent; if the layout nesting
        // changes, a different group is printed.
        print((ViewGroup) activity.findViewById(R.id.seekbar).getParent().getParent());
        System.out.println();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which open gave it by making the
        // activity visible.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "target/" + name + ".png");
        FileOutputStream out = new FileOutputStream(shot);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Drawn to " + shot);
    }

    /**
     * Walks depth first: nested groups are entered but not printed themselves. A leaf is printed
     * only if it is visible and has an id, and for a TextView its text is printed too.
     */
    private static void print(ViewGroup group)
    {
        for (int i = 0; i < group.getChildCount(); i++)
        {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup)
            {
                print((ViewGroup) child);
            }
            else if (child.getVisibility() == View.VISIBLE && child.getId() != View.NO_ID)
            {
                String id = child.getResources().getResourceEntryName(child.getId());
                System.out.print(" " + id + (child instanceof TextView ? "=\"" + ((TextView) child).getText() + "\"" : ""));
            }
        }
    }
}
