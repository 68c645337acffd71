/*
 * Dialog that asks for a box's IP address, removes spaces, checks it with IPValidation and, when
 * it passes, closes itself and passes the address to the registered AddNewSTB listener on a new
 * thread. setonAddNewSTBListener must be called before the button is pressed.
 */
package pt.belmeria.iad.meoremote.discovery2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.presentation.templates.DialogTemplate;
import pt.belmeria.iad.meoremote.util.IPValidation;

public class DialogAddNewSTB extends DialogTemplate {

	AddNewSTB listener;
	View.OnClickListener golistener =new View.OnClickListener() {


		public void onClick(View v) {

			//Pedir o endereço IP da box.

			EditText ipeditext = (EditText)findViewById(R.id.dialogaddnewstb_ipaddress_et_1);
			String ip=ipeditext.getText().toString();

			// Empty input keeps the dialog open and shows a 1000 ms toast.
			if (ip==null || ip.equals(""))
			{
				ShowToast("Endereço inválido.", 1000);
				return;

			}

			final String ipfiltered=ip.replace(" ","");

			if (!IPValidation.ValidateIPAddress(ipfiltered))
			{
				ShowToast("Endereço inválido.", 1000);
				return;

			}

			dismiss();
			// The callback runs off the UI thread, so listener code that touches views must get
			// back to that thread itself.
			new Thread(new Runnable() {
				public void run() {				
					listener.onAddNewSTB(ipfiltered);
				}}).start();
			     

		
	
		}
	};


	public DialogAddNewSTB(Context context) {
		super(context);


		setTitle("Adicionar MEOBox");
		
		// The content view has to be set before findViewById can find the button.
		setContentView(R.layout.dialogaddnewstb);
		Button go=(Button)findViewById(R.id.dialogaddnewstb_ipaddress_gobutton);		
		go.setOnClickListener(golistener);





	}

	public void setonAddNewSTBListener(AddNewSTB l){


		this.listener=l;

	}


	//Interface da classe 
	public interface AddNewSTB{//Quando for pressionado o botão para adicionar a MEOBox


		public void onAddNewSTB(String ip);

	}





}
