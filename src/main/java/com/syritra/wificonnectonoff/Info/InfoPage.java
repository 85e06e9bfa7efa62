package com.syritra.wificonnectonoff.Info;

import android.hardware.Sensor;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Base of the info pages: each page adds its rows to the list its caller gives, so the list the
 * screen's adapter shows is filled in place. Rows tagged 2019 or 2020 are section headers, 2016 a
 * notice; both carry a title alone.
 */
public class InfoPage {

    /** One row: a title and its value, the page's tag for it, its place in its section. */
    public static class ListItem {
        public String title;
        public String value;
        public int id;
        public int index;
        public Sensor sensor;

        ListItem(String title, String value, int id, int index, Sensor sensor) {
            this.title = title;
            this.value = value;
            this.id = id;
            this.index = index;
            this.sensor = sensor;
        }

        boolean isTitleOnly() {
            return id == 2016 || id == 2019 || id == 2020;
        }
    }

    ArrayList<ListItem> listItems;

    public InfoPage(ArrayList<ListItem> in_list) {
        listItems = in_list;
    }

    protected void addListItem(String title, String value, int id, int index) {
        addListItem(title, value, id, index, null);
    }

    protected void addListItem(String title, String value, int id, int index, Sensor sensor) {
        listItems.add(new ListItem(title, value, id, index, sensor));
    }

    /** Adds a row when its value is known (neither null nor empty); returns the next row's index. */
    int addIfKnown(String title, String value, int index) {
        if (value == null || value.length() == 0) return index;
        addListItem(title, value, 0, index);
        return index + 1;
    }

    /** The first row with the given tag, null when the page has none. */
    protected ListItem pFindItem(int id) {
        for (ListItem item : listItems) {
            if (item.id == id) return item;
        }
        return null;
    }

    /** The row of the given sensor, null when the page has none. */
    protected ListItem pFindItem(Sensor sensor) {
        for (ListItem item : listItems) {
            if (item.sensor != null && item.sensor == sensor) return item;
        }
        return null;
    }

    /**
     * The rows as text: "title: value" lines, or with bHtml the rows of an HTML table. Headers and
     * notices give their title alone.
     */
    public String reportPage(boolean bHtml) {
        StringBuilder report = new StringBuilder(bHtml ? "<table>\n" : "");
        for (ListItem item : listItems) {
            if (bHtml) {
                String title = TextUtils.htmlEncode(item.title);
                if (item.isTitleOnly()) {
                    report.append("<tr><th colspan=\"2\">").append(title).append("</th></tr>\n");
                } else {
                    report.append("<tr><td>").append(title).append("</td><td>")
                            .append(TextUtils.htmlEncode(item.value).replace("\n", "<br>")).append("</td></tr>\n");
                }
            } else if (item.isTitleOnly()) {
                report.append(item.title).append('\n');
            } else {
                report.append(item.title).append(": ").append(item.value).append('\n');
            }
        }
        return report.append(bHtml ? "</table>\n" : "").toString();
    }
}
