/*
 * Builds the survey invitation dialog from a SampleConfiguration and reports which button the user
 * chose. Either createAlertDialog or createAlertDialogFragment stores the configuration and the
 * shown container, and each passes this object as the click listener for all three buttons.
 * onClick dismisses and clears whichever container is held. It then turns the clicked button into
 * an opt-out, decline or participate MeasurePoint, opens the survey URL for participate, and sends
 * the point through PeltezoService. A create call must come before any click, because onClick
 * reads the stored configuration, context and service.
 */
package de.peltezo.lib.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.R;
import de.peltezo.lib.model.MeasurePoint;
import de.peltezo.lib.model.SampleConfiguration;
import de.peltezo.lib.model.tasks.ImageDownloadTask;
import de.peltezo.lib.services.PeltezoService;
import de.peltezo.lib.utils.IRLogger;

public class DialogBuilder implements View.OnClickListener {

	private static final String TAG = DialogBuilder.class.getCanonicalName();
	/**
	 * Set by createAlertDialog and cleared in onClick, so a later click finds nothing left to
	 * dismiss.
	 */
	private Dialog dialog;
	private android.app.DialogFragment fragment;
	private Context context;
	private PeltezoService peltezoService;
	private SampleConfiguration config;
	
	private DialogBuilder(Context context, PeltezoService peltezoService) {
		this.context = context;
        this.peltezoService = peltezoService;
	}
	
	/**
	 * Leaves context and peltezoService null; the create factory is the path that sets both, and
	 * createAlertDialog and onClick use them.
	 */
	public DialogBuilder(){
		
	}
	
	public static DialogBuilder create(Context context, PeltezoService peltezoService){
		return new DialogBuilder(context, peltezoService);
	}
	
	public Dialog createAlertDialog(SampleConfiguration config){
		this.config = config;
		dialog = new Dialog(context);
		// Back presses cannot cancel it, so the dialog only closes through one of the three
		// buttons, each of which ends up in onClick.
		dialog.setCancelable(false);
        
        // Window features must be requested before setContentView; the transparent background lets
        // the inflated layout supply the visible shape.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        dialog.setContentView(buildView(config, context, this));
        return dialog;
	}
	
	public android.app.DialogFragment createAlertDialogFragment(SampleConfiguration config) {
		this.config = config;
		this.fragment = DialogFragment.newInstance(config, this);
		return ((android.app.DialogFragment)fragment);
	}
	
	/**
	 * Static and bound to no instance: the caller passes the listener, and every text comes from
	 * the configuration.
	 */
	public static View buildView(SampleConfiguration configuration, Context context, final View.OnClickListener clickListener) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the view is inflated unattached; setContentView or the caller
        // attaches it later.
        View layout = inflater.inflate(R.layout.iamde_invitation_dialog, null);
        
        ((TextView) layout.findViewById(R.id.invitationTitle)).setText(configuration.getInvitationTitle());
        ((TextView) layout.findViewById(R.id.invitationText)).setText(configuration.getInvitationText());
        
        Button participate = layout.findViewById(R.id.participateButton);
        participate.setText(configuration.getParticipateButtonText());
        participate.setOnClickListener(clickListener);
        
        Button doNotParticipate = layout.findViewById(R.id.doNotParticipateButton);
        doNotParticipate.setText(configuration.getDoNotParticipateButtonText());
        doNotParticipate.setOnClickListener(clickListener);
        
        Button neverParticipate = layout.findViewById(R.id.neverParticipateButton);
        // OR-ing keeps the paint flags already set and only adds underlining.
        neverParticipate.setPaintFlags(neverParticipate.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        neverParticipate.setText(configuration.getOptOutButtonText());
        neverParticipate.setOnClickListener(clickListener);
        
        
        ImageView logo = layout.findViewById(R.id.customLogo);
        String logoUrl = configuration.getLogoURL();
        // The logo is fetched only for a non-null, non-empty URL and only if the layout has a
        // customLogo view; otherwise the layout's own image stays.
        if(logoUrl != null && !logoUrl.equals("") && logo != null){
        	// From Honeycomb on, plain execute queues tasks one after another on a shared serial
        	// executor, so the thread pool lets this download run without waiting behind other
        	// AsyncTasks.
        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        		new ImageDownloadTask(logo, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, logoUrl);
            } else {
            	new ImageDownloadTask(logo, context).execute(logoUrl);
            }
        }
        
        return layout;


	}

	@Override
	public void onClick(View v) {
		MeasurePoint mp = null;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        
        if (fragment != null) {
        	fragment.dismiss();
            fragment = null;
        }
        
        // A view other than the three buttons leaves mp null, so the dialog is still dismissed but
        // nothing is sent.
        int id = v.getId();
        if (id == R.id.neverParticipateButton) {
            mp = MeasurePoint.createByType(MeasurePointType.OPT_OUT, context);
        } else if (id == R.id.doNotParticipateButton) {
            mp = MeasurePoint.createByType(MeasurePointType.DOES_NOT_PARTICIPATE, context);
        } else if (id == R.id.participateButton) {
            mp = MeasurePoint.createByType(MeasurePointType.PARTICIPATE, context);
            // Only the participate path reads config; the survey opens in whichever app handles
            // ACTION_VIEW for the parsed URI.
            String url = config.getSurveyUrl();
            IRLogger.logDebugMessage(TAG, "Opening url: " + url);
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(i);
        }
        if (mp != null) {
            peltezoService.sendMeasurePoint(mp);
        }
	}

}
