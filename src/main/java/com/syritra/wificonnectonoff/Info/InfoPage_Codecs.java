/*
 * Lists the device's media codecs in two passes over one array, decoders on the first pass and
 * encoders on the second. A header row goes before each group's first codec, with id 2020 for the
 * page's first header and 2019 for a later one. With no codecs at all, only a notice row (2016) is
 * added.
 */
package com.syritra.wificonnectonoff.Info;

import android.app.Activity;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.syritra.wificonnectonoff.R;

import java.util.ArrayList;

/**
 * The Codecs page: the media codecs Android lists, decoders then encoders, each with the media
 * types it handles.
 */
public class InfoPage_Codecs extends InfoPage {
    Activity activity;

    public InfoPage_Codecs(ArrayList<ListItem> in_list, Activity in_activity) {
        super(in_list);
        activity = in_activity;
    }

    public void populatePage() {
        MediaCodecInfo[] codecs = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        if (codecs.length == 0) {
            addListItem(activity.getString(R.string.codecs_page_no_codecs_found), "", 2016, 0);
            return;
        }
        boolean first = true;
        for (boolean encoders : new boolean[] {false, true}) {
            int idx = 0;
            for (MediaCodecInfo codec : codecs) {
                if (codec.isEncoder() != encoders) continue;
                // The header takes idx 0 and the codec after it idx 1, so a group of three codecs
                // fills idx 0 to 3; idx restarts at 0 for the second group.
                if (idx == 0) {
                    addListItem(activity.getString(encoders ? R.string.codecs_page_encoders : R.string.codecs_page_decoders),
                            "", first ? 2020 : 2019, idx++);
                    first = false;
                }
                addListItem(codec.getName(), TextUtils.join(", ", codec.getSupportedTypes()), 0, idx++);
            }
        }
    }
}
