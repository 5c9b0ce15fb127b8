/*
 * Exercises the missing-person list, its detail screen, the clue dialog and the publish menu
 * against pages StubServer builds from people.tsv. The list and the detail load in the background,
 * so checks wait on adapter counts or on filled-in text. The failure case points the HTTP proxy at
 * port 1 so that the site cannot be reached.
 */
package com.quaneren.phonelocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quaneren.phonelocation.activity.XunrenDetailActivity;
import com.quaneren.phonelocation.dialog.ClueDialog;
import com.quaneren.phonelocation.fragment.XunrenFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class XunrenTest extends AppTestBase {

    /** Adds the missing-person list to MainActivity's container, as its case 3 does. */
    private MainActivity withXunren() {
        login("13800138000", "pw");
        MainActivity main = launch(MainActivity.class);
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new XunrenFragment()).commitNow();
        return main;
    }

    /**
     * Waits for the rows, then runs a measure and layout pass at 1000 by 2000 px. RecyclerView
     * creates its row views only during layout, so without this getChildAt would return null.
     */
    private static RecyclerView listOf(MainActivity main, int rows) {
        RecyclerView list = main.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == rows);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void listShowsPeopleAndUnreachableSiteShowsNoData() {
        MainActivity main = withXunren();
        View row = listOf(main, 3).getChildAt(0);
        // Row 0 is the first person in people.tsv, shown as name（province）.
        assertEquals("李晓明（河南）", ((TextView) row.findViewById(R.id.tvNameAndProvince)).getText().toString());
        assertEquals("1998年在郑州火车站走失，时年6岁，左眉有一颗小痣。", ((TextView) row.findViewById(R.id.tvSummary)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvNoDate).getVisibility());
        // Nothing listens on port 1, so proxied requests fail. The finally block restores 18080 so
        // that later tests reach StubServer again.
        System.setProperty("http.proxyPort", "1");
        try {
            // A new fragment loads the list again; this time the load fails, which must make
            // tvNoDate visible.
            main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new XunrenFragment()).commitNow();
            waitFor(() -> main.findViewById(R.id.tvNoDate).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", "18080");
        }
    }

    @Test
    public void rowOpensDetailWithEveryField() {
        listOf(withXunren(), 3).getChildAt(1).performClick();
        Intent intent = nextStarted();
        // Tapping row 1 passes the detail page's path relative to the site, not a full URL.
        assertEquals("/detail/2.html", intent.getStringExtra("detailUrl"));
        XunrenDetailActivity detail = launch(intent);
        waitFor(() -> !text(detail, R.id.tvName).isEmpty());
        // ids and values pair up by index, so both arrays must keep the same order and the same
        // length of 13.
        int[] ids = {R.id.tvName, R.id.tvSex, R.id.tvBirthDate, R.id.tvMissingDate, R.id.tvStature, R.id.tvMissingCause,
                R.id.tvSearchType, R.id.tvMissingPlace, R.id.tvMaybeGo, R.id.tvNativePlace, R.id.tvCode, R.id.tvReward, R.id.tvContactInfo};
        String[] values = {"王秀兰", "女", "1980-09-15", "2005-04-03", "约158厘米", "外出务工失联", "家寻亲人", "广东省东莞市",
                "可能在广东、福建一带", "四川省南充市", "XQ2020110205", "否", "联系人：王女士 电话：13912340000"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(detail, ids[i]));
        }
        assertTrue(text(detail, R.id.tvDetailInfo).startsWith("身材偏瘦"));
        // A controller on the Fresco view shows that an image request was set for the head photo.
        assertTrue(((com.facebook.drawee.view.SimpleDraweeView) detail.findViewById(R.id.ivHead)).hasController());
    }

    @Test
    public void detailMenuOpensClueDialogThatCloses() {
        // Opens the detail screen directly, with an extra naming person 1, without going through
        // the list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XunrenDetailActivity.class).putExtra("detailUrl", "/detail/1.html");
        XunrenDetailActivity detail = launch(intent);
        shadowOf(detail).clickMenuItem(R.id.menu_xunren);
        Dialog clue = dialog();
        assertTrue(clue instanceof ClueDialog);
        click(clue, DialogInterface.BUTTON_POSITIVE);
        assertFalse(clue.isShowing());
    }

    @Test
    public void publishMenuIsNotOpenYet() {
        login("13800138000", "pw");
        shadowOf(launch(MainActivity.class)).clickMenuItem(R.id.menu_publish);
        assertEquals("该功能暂未开放，敬请期待", toast());
    }
}
