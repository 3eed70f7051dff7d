/*
 * Shows a rectangle ad as HTML inside an MRAID web view placed in a centred frame layout.
 * configureAdView must run first: it stores the context, request and listener and builds the view
 * at the requested size. requestAd then starts a background load. Its markup is saved to shared
 * preferences, wrapped by generateHtml and loaded into the view, and after that the listener is
 * told of success or failure. Browser-open requests from the creative are gated by a static touch
 * flag, and destroy releases the view, cancels the task and drops the stored references.
 */
package com.telveza.ads.ad.mediation.adapters.rectangle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telveza.ads.ad.AdManager;
import com.telveza.ads.ad.mediation.BaseMmaAdapter;
import com.telveza.ads.ad.mediation.MediationListener;
import com.telveza.ads.ad.mediation.MediationRequest;
import com.telveza.ads.ad.models.Ad;
import com.telveza.ads.ad.models.Result;
import com.telveza.ads.utils.BrowserUtils;
import com.telveza.ads.utils.D;
import com.telveza.ads.utils.Executor;
import com.telveza.ads.utils.SharedPreferencesFile;
import com.telveza.ads.utils.ThreadTask;

import org.nexage.sourcekit.mraid.MRAIDNativeFeatureListener;
import org.nexage.sourcekit.mraid.MRAIDView;
import org.nexage.sourcekit.mraid.MRAIDViewListener;

public class StandartRectangleAdapter extends BaseMmaAdapter implements MRAIDNativeFeatureListener, MRAIDViewListener
{

	private LoadAdTask loadTask;
	private MRAIDView mraidView;
	private MediationListener<Ad> listener;
	private MediationRequest<Ad> adRequest;
	private Context context;
	private FrameLayout layout;

	protected String generateHtml(String html) throws ParseResponseException
	{

		// Markup without an "<html" tag is wrapped in a full page with a no-zoom viewport and a
		// centred table div. For example, "<img src=a.png>" ends up inside <div class="middle"> in
		// the body.
		if (!html.contains("<html"))
			html = "<html><head><meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\"/>" +
					"<style>body{margin: 0px; padding: 0px;} .middle {display: table; margin: 0 auto;}</style></head><body>" +
					"<div class=\"middle\">" + html + "</div></body></html>";
		else
		{
			// A full page has its own viewport meta tags removed so only the inserted one applies.
			// The pattern matches from a double- or single-quoted viewport name up to the next
			// ">", as long as no "<" comes between. Only bare <head>, <body> and </body> tags
			// match; tags with attributes are left unchanged.
			html = html.replaceAll("<meta\\s+name=[\"|']viewport[\"|'][^<]+>", "");
			html = html.replaceFirst("<head>",
					"<head><style>body{padding: 0px;} .middle {display: block; margin: 0 auto;}</style>" +
							"<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\">");
			html = html.replaceFirst("<body>", "<body><div class=\"middle\">");
			html = html.replaceFirst("</body>", "</div></body>");
		}
		return html;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void configureAdView(Context context, MediationRequest<Ad> adRequest,
	                            MediationListener<Ad> listener)
	{

		super.configureAdView(context, adRequest, listener);

		D.d(this.toString(), "configureAdView");
		this.context = context;
		this.adRequest = adRequest;
		this.listener = listener;

		try
		{
			layout = new FrameLayout(context);
			// These are RelativeLayout parameters, so they take effect only when the frame is
			// added to a RelativeLayout.
			RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			layout.setLayoutParams(rparams);

			// The requested size is in dp and is converted to pixels, truncated. For example, 300
			// x 250 dp at density 2.0 gives 600 x 500 px. The context must be an Activity; if it
			// is not, the exception is logged, the layout stays empty and a later load fails.
			int w = adRequest.getParams().getSize().getWidth();
			int h = adRequest.getParams().getSize().getHeight();
			D.d(this.toString(), "configureAdView width=" + w + "height = " + h);
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, w, metrics);
			int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, h, metrics);

			// The adapter passes itself as both listeners, so browser-open requests come back to
			// mraidNativeFeatureOpenBrowser.
			String[] MRAIDMode = new String[0];
			String baseUrl = "";
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
			params.gravity = Gravity.CENTER_HORIZONTAL;

			mraidView = new MRAIDView(context, baseUrl, MRAIDMode, this, this);
			mraidView.setLayoutParams(params);
			mraidView.disableHardwareAccelerate();
			// A user's touch allows the next browser open; a creative that navigates alone opens nothing.
			mraidView.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					isAutoClick = false;
					return false;
				}
			});

			layout.addView(mraidView);
		}
		catch (Exception e)
		{
			D.d(this.toString(), Log.getStackTraceString(e));
		}

	}

	/**
	 * This task loads rectangle ad from server.
	 */
	private class LoadAdTask extends ThreadTask<Result>
	{

		@Override
		protected Result doInBackground() throws Exception
		{
			// Runs on a worker thread and reads the adapter's context and adRequest fields at run
			// time, so configureAdView must have run before requestAd.
			return AdManager.get(context).loadRectangleAd(getAd(), adRequest.getParams());
		}

		@Override
		protected void onCompleted(Result r)
		{
			if (adRequest != null && adRequest.getAd() != null)
				Log.d(StandartRectangleAdapter.this.toString(), "onCompleted" + adRequest.getAd());
			// loadTask is cleared before parsing, so a later requestAd can start a new load
			// whether this one succeeds or fails.
			setCache(false);
			loadTask = null;
			String html = "";

			try
			{
				// The raw markup is stored before wrapping. A missing or null extra fails here and
				// is reported through onAdReceiveFailed, and so is a missing MRAID view.
				html = (String) r.getExtras().get(AdManager.EXTRA_AD_DATA);
				SharedPreferencesFile.initSharedPreferences(context);
				SharedPreferencesFile.setBannerHtml(html);
				html = generateHtml(html);
				D.d("MIRAID", "injectMraidJs -> " + html);

				if (mraidView != null)
				{
					D.d("MIRAID", "mraidView loadContente " + mraidView.toString());
					mraidView.loadContent(html);
				}
				else
					throw new ParseResponseException("No MRAID view");
				// Success is reported right after loadContent is called, without waiting for the
				// view's loaded callback, and mraidViewLoaded does nothing.
				listener.onAdReceived(StandartRectangleAdapter.this);
			}
			catch (Exception e)
			{
				listener.onAdReceiveFailed(StandartRectangleAdapter.this);
			}
		}

		@Override
		protected void onFailed(Exception e)
		{
			if (adRequest != null && adRequest.getAd() != null)
				Log.d(StandartRectangleAdapter.this.toString(), "onFailed" + adRequest.getAd());
			loadTask = null;
			// A failed server load clears the task so that requestAd can retry, then reports
			// failure to the stored listener.
			listener.onAdReceiveFailed(StandartRectangleAdapter.this);
		}

	}

	@Override
	public void requestAd()
	{
		Log.d(this.toString(), "requestAd - loadTask is null -> " + (loadTask == null));
		// While a load is running, repeated calls do nothing.
		if (loadTask == null)
		{
			loadTask = new LoadAdTask();
			Executor.getInstance().execute(loadTask);
		}
	}


	public static class ParseResponseException extends Exception
	{
		private static final long serialVersionUID = 5030782700863176311L;

		public ParseResponseException()
		{
			super();
		}

		public ParseResponseException(String s, Throwable throwable)
		{
			super(throwable);
		}

		public ParseResponseException(String s)
		{
			super(s);
		}
	}

	@Override
	public void mraidNativeFeatureCallTel(String url)
	{
	}

	@Override
	public void mraidNativeFeatureCreateCalendarEvent(String eventJSON)
	{
	}

	@Override
	public void mraidNativeFeaturePlayVideo(String url)
	{
	}

	@Override
	public void mraidNativeFeatureOpenBrowser(String url)
	{
		// The flag is static, so it is shared by every adapter. It starts true, so nothing opens
		// until a touch of the MRAID view clears it. Each clear allows one click report and one open.
		if (!isAutoClick)
		{
			isAutoClick = true;
			listener.onClick(this);

			// URLs starting with "market" are opened with an ACTION_VIEW intent on the stored
			// context. Every other URL goes to BrowserUtils.forceOpenBrowser.
			if (url.startsWith("market"))
			{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				context.startActivity(intent);
			}
			else
			{
				BrowserUtils.forceOpenBrowser(context, url);
			}
		}

	}

	@Override
	public void mraidNativeFeatureStorePicture(String url)
	{
	}

	@Override
	public void mraidNativeFeatureSendSms(String url)
	{
	}

	@Override
	public void mraidViewLoaded(MRAIDView view)
	{
	}

	@Override
	public void mraidViewExpand(MRAIDView view)
	{
	}

	@Override
	public void mraidViewClose(MRAIDView view)
	{
	}

	@Override
	public boolean mraidViewResize(MRAIDView view, int width, int height, int offsetX, int offsetY)
	{
		return false;
	}

	@Override
	public View getView()
	{
		// Null until configureAdView runs. If configuration throws after the frame is created, the
		// frame is returned without the MRAID view in it.
		return layout;
	}

	public static boolean isAutoClick = true;


	@Override
	public void destroy(MediationListener<Ad> listener)
	{
		D.d(this.toString(), "destroy");
		// The listener argument is unused; the stored listener, context and request are cleared
		// instead.
		context = null;
		this.listener = null;
		adRequest = null;
		if (mraidView != null)
		{
			mraidView.destroy();
			mraidView = null;
		}

		if (loadTask != null)
		{
			// Cancelling an in-flight load keeps it from delivering to a destroyed adapter, and
			// clearing loadTask lets a new requestAd start a load.
			loadTask.cancel();
			loadTask = null;
		}
	}

	@Override
	public void work()
	{
	}
}
