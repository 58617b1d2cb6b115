/*
 * Shows an about screen whose icons and text links open fixed social and web addresses.
 * onCreateView inflates the layout and gives each view a click listener. Most listeners copy a
 * constant URL into the Link field and start WebViewAboutus with it as the "link" extra, one opens
 * a web address in an external viewer, and one starts a send intent to a fixed mail address. The
 * lifecycle methods report screen views to Google Analytics through a tracker fetched in onCreate,
 * which has to run before onStart and onStop use it.
 */
package com.dradevik.provideofree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class AboutActivity extends SherlockFragment {
	
	
	//"static String" variables can be accessed by other classes in the package
	static String profitfacebook = "https://www.facebook.com/examplestudio" ;
	static String profitTwitter = "https://twitter.com/examplestudio" ;
	static String profitbehance = "http://www.behance.net/ExampleStudio" ;
	static String profitgoogleplus = "https://plus.google.com/u/0/000000000000000000000/about" ;
	static String profitweb2 = "http://www.studio.example" ;
	static String profitmail2 = "info@studio.example" ;
	/**
	 * The app's own pages, kept apart from the studio's profit* pages above; all of them are read
	 * by the click handlers in onCreateView.
	 */
	static String appFacebook= "https://www.facebook.com/pages/Example-App/0000000000000000";
	static String appTwitter= "https://twitter.com/ExampleApp";
	

	//link passed to WebViewAboutus
	String Link;
	
	
	/**
	 * Root view inflated in onCreateView; every findViewById below searches within it, so it must
	 * be set before any listener is wired.
	 */
	View v;
	ImageView twitter,twitterprofit,twitterApp,facebookApp,facebooklinkprofit,googleplus,googleplusprofit,facebooklink,youtube,behanceprofit;
	ImageButton imgNavBack;
	TextView profitweb,profitmail,restaurantweb,restaurantmail;
	
	//Google Analytics
	private Tracker mTracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Google Analytics
		mTracker = EasyTracker.getInstance(getActivity());
		
	}
	
	
	//Google Analytics
	@Override
	public void onStart() {
	    super.onStart();
	    // activityStart takes an Activity, so the host activity is passed rather than this
	    // fragment.
	    EasyTracker.getInstance(this.getActivity().getApplicationContext()).activityStart(this.getActivity()); 
	    
	    // The screen name is the fragment's simple class name, here "AboutActivity"; the value
	    // stays set on the tracker, so the view hit below and later hits carry it until it is
	    // changed.
	    mTracker.set(Fields.SCREEN_NAME, this.getClass().getSimpleName());
	    mTracker.send(MapBuilder.createAppView().build());
	}

	//Google Analytics
	@Override
	public void onStop() {
	    super.onStop();
	    // On leaving, the screen name switches to the host activity's class name and a second view
	    // hit is sent under that name.
	    mTracker.set(Fields.SCREEN_NAME, this.getActivity().getClass().getSimpleName());
	    mTracker.send(MapBuilder.createAppView().build());
	}
	



	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		v = inflater.inflate(R.layout.activity_about, container, false); 
		
		// Passes this screen's name to HandelingException before any view is wired.
		HandelingException.handelingExceptionMethode("AboutActivity");
		
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.banner2);
		TextView  provideoWeb =(TextView) v.findViewById(R.id.provideoweb);
		
		provideoWeb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String stringTarget = "http://app.example/";
				// Unlike the other links, this one leaves the app: ACTION_VIEW on an http URI lets
				// the system pick a viewer, and FLAG_ACTIVITY_NEW_TASK starts it in its own task.
				Intent goNotification_Link = new Intent(Intent.ACTION_VIEW,
						Uri.parse(stringTarget));
				goNotification_Link.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(goNotification_Link);
				
			}
		});
		
		// Twitter ImageView
		twitterApp = (ImageView) v.findViewById(R.id.twitterApp);
		twitterApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Link is shared by all handlers and read right after being set, so the latest
				// click decides it; WebViewAboutus receives the address through the "link" extra.
				Link = appTwitter;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// Facebook ImageView
		facebookApp = (ImageView) v.findViewById(R.id.facebookusApp);
		facebookApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = appFacebook;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// facebookprofit ImageView 
		facebooklinkprofit = (ImageView) v.findViewById(R.id.facebooklinkprofit);
		facebooklinkprofit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = profitfacebook;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// twitterprofit ImageView 
		twitterprofit = (ImageView) v.findViewById(R.id.twitterprofit);
		twitterprofit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = profitTwitter;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// googleplusprofit ImageView 
		googleplusprofit = (ImageView) v.findViewById(R.id.googleplusprofit);
		googleplusprofit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = profitgoogleplus;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// behanceprofit ImageView 
		behanceprofit = (ImageView) v.findViewById(R.id.youtubeprofit);
		behanceprofit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = profitbehance;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
										
		// website TextView
		profitweb = (TextView) v.findViewById(R.id.profitweb);
		profitweb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Link = profitweb2;
				// getActivity() to get instance of FragmentActivity
				Intent iDetail = new Intent(getActivity(), WebViewAboutus.class);
				iDetail.putExtra("link", Link);
				startActivity(iDetail);
			}
		});
		
		// e-mail TextView
		profitmail = (TextView) v.findViewById(R.id.profitmail2);
		profitmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// EXTRA_EMAIL expects an array of addresses, so the single constant is wrapped;
				// the subject and body are left empty for the user to fill.
				String addresses[] = { profitmail2 };
				Intent iSend = new Intent(Intent.ACTION_SEND);
				iSend.putExtra(Intent.EXTRA_EMAIL, addresses);
				iSend.putExtra(Intent.EXTRA_SUBJECT, "");
				// With the text/plain type, any app that accepts plain-text sends can take the
				// intent, not only mail apps.
				iSend.setType("text/plain");
				iSend.putExtra(Intent.EXTRA_TEXT, "");
				startActivity(iSend);
			}
		});
		
		
		
	
		return  v;
	}
	
	
	@Override	
	public void onDestroy() {
		// Only forwards to the superclass; nothing is released here.
		super.onDestroy();
	}

}
