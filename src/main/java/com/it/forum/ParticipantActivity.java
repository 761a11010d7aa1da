/*
 * Shows the current forum's participation as a percentage ring. onCreate calls the service's
 * _FORUMSTAT method for the current forum, shows a loading message and registers this activity as
 * the completion handler. onTaskCompleted parses the returned string as an integer and draws a
 * 250x250 bitmap: a grey full ring, a green arc proportional to the value, and the number with "%"
 * in the centre. That bitmap becomes the background of participant_frame.
 */
package com.it.forum;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import com.it.core.service.IService;
import com.it.core.service.ServiceFactory;
import com.it.core.service.ServiceFactory.ServiceParams;
import com.it.forum2018.R;

public class ParticipantActivity extends Activity implements com.it.core.service.OnTaskCompleted
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ServiceParams sp = new ServiceParams(this);
		sp.setProgressMessage(getString(R.string.Loading));
		IService ws = ServiceFactory.createService(sp);
		ws.setOnExecuteCompletedHandler(this);
		
		// The public field of this anonymous object forms the request parameters: the current forum.
		Object request = new Object()
		{
			@SuppressWarnings("unused")
			public int forumId = ForumApplication.getCurrentForumId();
		};
		ws.Exec("_FORUMSTAT", request, this);

		setContentView(R.layout.activity_participant);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public void onTaskCompleted(Object result)
	{
		// The result must be a decimal integer string; parseInt throws on anything else.
		int value = Integer.parseInt((String)result);
		View v = findViewById(R.id.participant_frame);
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888; 
		int width = 250;
		int height = 250;
		Bitmap bmp = Bitmap.createBitmap(width, height, conf);
		bmp.setDensity(Bitmap.DENSITY_NONE);
		Canvas canvas = new Canvas(bmp);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.DKGRAY);        
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(30);

		canvas.drawArc(new RectF(15,15,235,235), 0, 360, true, paint);

		paint.setColor(Color.GREEN);
		// The sweep starts at -90 degrees, the top, and runs clockwise. Integer maths multiplies
		// before dividing, so 40 gives 144 degrees and 33 gives 11880/100 = 118.
		canvas.drawArc(new RectF(15,15,235,235), -90, 360*value/100, false, paint);
		
		paint.setTextSize(75);
        paint.setColor(Color.BLACK);
        paint.setStyle(Style.FILL);
        paint.setTextAlign(Align.CENTER);
        
        paint.getFontMetrics();
		float textHeight = paint.descent() + paint.ascent();
		
        // Ascent is negative, so the sum is minus the text's height span. With ascent -70 and
        // descent 18 the sum is -52 and the baseline lands at (250 + 52)/2 = 151, which centres
        // the text vertically.
        canvas.drawText(Integer.toString(value) + "%", canvas.getWidth()/2, (width - textHeight)/2.0f, paint);
		
		v.setBackgroundDrawable(new BitmapDrawable(bmp));
		
	}

}
