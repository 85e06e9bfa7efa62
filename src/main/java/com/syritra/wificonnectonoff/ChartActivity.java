package com.syritra.wificonnectonoff;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.syritra.wificonnectonoff.db.SpeedTestSQLite;
import com.syritra.wificonnectonoff.db.SpeedTestSQLiteData;

import java.util.List;

/**
 * Draws the stored speed tests as a bar chart: for each test, in the order stored, a download bar
 * and an upload bar, scaled to the largest figure.
 */
public class ChartActivity extends Activity {

	private ImageButton ib_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
			}
		});
		FrameLayout lytChart = (FrameLayout) findViewById(R.id.lyt_chart);
		lytChart.addView(new ChartView(this, new SpeedTestSQLite(this).getAllitems()));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}

	static class ChartView extends View {

		private List<SpeedTestSQLiteData> items;
		private Paint download = new Paint();
		private Paint upload = new Paint();
		private String mbps;
		private String kbps;

		ChartView(Context context, List<SpeedTestSQLiteData> items) {
			super(context);
			this.items = items;
			mbps = context.getString(R.string.mbps);
			kbps = context.getString(R.string.kbps);
			download.setColor(context.getResources().getColor(R.color.orange));
			upload.setColor(context.getResources().getColor(R.color.white));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			double max = Double.MIN_VALUE;
			for (SpeedTestSQLiteData item : items) {
				max = Math.max(max, Math.max(value(item.getDownload()), value(item.getUpload())));
			}
			float slot = getWidth() / (float) Math.max(1, items.size());
			for (int i = 0; i < items.size(); i++) {
				float left = i * slot + slot / 6;
				drawBar(canvas, left, slot / 3, value(items.get(i).getDownload()) / max, download);
				drawBar(canvas, left + slot / 3, slot / 3, value(items.get(i).getUpload()) / max, upload);
			}
		}

		private void drawBar(Canvas canvas, float left, float width, double share, Paint paint) {
			canvas.drawRect(left, (float) (getHeight() * (1 - share)), left + width, getHeight(), paint);
		}

		// The figures are stored with their unit and formatted in the default locale, so the
		// decimal separator may be a comma. Each is read in bits per second.
		private double value(String figure) {
			double scale = figure.endsWith(mbps) ? 1000000 : figure.endsWith(kbps) ? 1000 : 1;
			return scale * Double.parseDouble(figure.replaceAll("[^0-9,.]", "").replace(',', '.'));
		}
	}
}
