/*
 * Static helpers that show fixed Portuguese-language alerts, errors and busy dialogs on whichever
 * screen object is passed in, plus a builder for the options menu. Each dialog helper takes the
 * screen as a plain Object and dispatches by instanceof to ActivityTemplate, DialogTemplate or
 * TabActivityTemplate, calling the dialog method of the same name on that class. Any other object,
 * including null, matches no branch, and nothing is shown. ShowAutomaticError first asks
 * CurrentConfiguration whether the network is on, then picks between an error dialog and a
 * no-network alert.
 */
package pt.belmeria.iad.meoremote.presentation.templates;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;

import pt.belmeria.iad.meoremote.R;
import pt.belmeria.iad.meoremote.control.CurrentConfiguration;
import pt.belmeria.iad.meoremote.presentation.Remote4;
import pt.belmeria.iad.meoremote.presentation.Remote5;

public class TemplateUtil 
{	
	/**
	 * Default text used by ShowError when no error text is given; static but not final, so code in
	 * this package can reassign it.
	 */
	static String errormessage = "O pedido não foi bem sucedido, por favor tente novamente.";
	/**
	 * Shares its title with NoNetworkAlert; only the message differs.
	 */
	public static void NoWifiAlert(Object c, DialogInterface.OnClickListener listener)
	{
		String message = "É necessário ativar a rede sem fios para utilizar esta funcionalidade.";
		String title = "Sem rede";
		
		ShowAlert(c,title,message,listener);
	}
	
	public static void NoNetworkAlert(Object c, DialogInterface.OnClickListener listener)
	{
		String message = "É necessário ativar a rede para utilizar esta funcionalidade.";
		String title = "Sem rede";
		
		ShowAlert(c,title,message,listener);
	}
	
	/**
	 * Delegates to ShowAlertYesNo, which binds yeslistener to the button labelled "Sim" and
	 * nolistener to the one labelled "Não".
	 */
	public static void RequestForChannelPopulation(Object c, DialogInterface.OnClickListener yeslistener, DialogInterface.OnClickListener nolistener)
	{
		String title = "Confirmação";
		String message = "Para utilizar esta funcionalidade, é necessário descarregar a lista de canais e seus ícones. Autoriza que o seja feito agora?";
		ShowAlertYesNo(c, title, message, yeslistener, nolistener);
	}
	
	public static void ChannelPopulationCanceledAlert(Object c, DialogInterface.OnClickListener listener)
	{
		String message = "É necessário descarregar a lista de canais para utilizar esta funcionalidade.";
		String title = "Aviso";
		
		ShowAlert(c,title,message,listener);
	}
	
	
	//AUX
	static void ShowAlert(Object c, String title, String message, DialogInterface.OnClickListener listener)
	{
		// The first matching branch wins; instanceof is false for null and for unrelated types, so
		// those inputs silently show no dialog and raise no exception.
		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowAlertDialogOK(title, message, listener);
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowAlertDialogOK(title, message, listener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowAlertDialogOK(title, message, listener);				
		}
	}
	
	/**
	 * Same dispatch as ShowAlert, with the button labels fixed here rather than supplied by the
	 * caller.
	 */
	static void ShowAlertYesNo(Object c, String title, String message,DialogInterface.OnClickListener yeslistener, DialogInterface.OnClickListener nolistener)
	{
		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowAlertDialogYesNo(title, message,"Sim",yeslistener,"Não",nolistener);				
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowAlertDialogYesNo(title,message,"Sim",yeslistener,"Não",nolistener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowAlertDialogYesNo(title,message,"Sim",yeslistener,"Não",nolistener);				
		}
	}
	
	public static void ShowError(Object c ,String error, DialogInterface.OnClickListener listener)
	{
		// Only null is replaced by the default text; an empty string is passed through and shows
		// an empty message.
		if (error==null) error = errormessage;

		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowAlertDialogOK("Informação", error, listener);			
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowAlertDialogOK("Informação", error, listener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowAlertDialogOK("Informação", error, listener);				
		}
	}
	
	public static void ShowAutomaticError(Context application_context, Object c, DialogInterface.OnClickListener listener)
	{
		// If the network is on, the generic error appears with the caller's listener. If it is
		// off, NoNetworkAlert gets a null listener, so the caller's listener is not passed on in
		// that case.
		boolean on = CurrentConfiguration.isNetworkOn(application_context);
		if (on)
			ShowError(c,null,listener);
		else
			NoNetworkAlert(c,null);
	}
	/**
	 * Like the overload above, but with caller-supplied text; a null customerror still falls back
	 * to errormessage inside ShowError.
	 */
	public static void ShowAutomaticError(Context application_context, Object c,String customerror, DialogInterface.OnClickListener listener)
	{
		boolean on = CurrentConfiguration.isNetworkOn(application_context);
		if (on)
			ShowError(c,customerror,listener);
		else
			NoNetworkAlert(c,null);
	}
	
	public static void ShowRequiredActionAlert(Context application_context, Object c, DialogInterface.OnClickListener listener)
	{
		String message = "É necessário completar esta ação para ser possível utilizar esta funcionalidade.";
		// The message and title are fixed; only the listener comes from the caller.
		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowAlertDialogOK("Informação", message, listener);
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowAlertDialogOK("Informação", message, listener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowAlertDialogOK("Informação", message, listener);				
		}
	}
	
	public static void ShowRequiredActionError(Context application_context, Object c, DialogInterface.OnClickListener listener)
	{
		// Same dispatch and title as ShowRequiredActionAlert, with a download-failure message
		// instead.
		String message = "Ocorreu um erro ao descarregar informação. Por favor, verifique a sua ligação à Internet.";
		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowAlertDialogOK("Informação", message, listener);
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowAlertDialogOK("Informação", message, listener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowAlertDialogOK("Informação", message, listener);				
		}
	}
	
	/**
	 * Selects the busy-dialog title in ShowRequiredActionBusyDialog; unknown gets the generic
	 * title.
	 */
	public enum InformationType
	{
		meointeractive,
		channels,
		unknown
	}
	
	public static void ShowRequiredActionBusyDialog(Context application_context, Object c, DialogInterface.OnCancelListener listener, InformationType it)
	{
		String message = "Aguarde por favor...";
		String title = "";
		// Compared with ==, so a null value is safe here and falls to the else branch. For
		// example, channels gives "A descarregar canais", while unknown or null gives "A
		// processar".
		if (it == InformationType.meointeractive)
		{
			title = "A descarregar aplicações";
		} else if (it == InformationType.channels)
		{
			title = "A descarregar canais";
		} else
		{
			title = "A processar";
		}
		// Opens the percent-style busy dialog. On a TabActivityTemplate, progress is then advanced
		// with SetBusyDialogProgress and closed with HideBusyDialog on that same object.
		if (c instanceof ActivityTemplate)
		{				
			ActivityTemplate ac = (ActivityTemplate)c;
			ac.ShowBusyDialogWithPercent(title, message, listener);
		} else if (c instanceof DialogTemplate)
		{
			DialogTemplate dt = (DialogTemplate)c;
			dt.ShowBusyDialogWithPercent(title, message, listener);				
		} else if (c instanceof TabActivityTemplate)
		{
			TabActivityTemplate ta = (TabActivityTemplate)c;
			ta.ShowBusyDialogWithPercent(title, message, listener);				
		}
	}
	
	/**
	 * Item ids passed to Menu.add; they must stay distinct so MenuItem.getItemId can tell the
	 * entries apart. MENU_LOGIN is defined here but is not added by onCreateOptionsMenu.
	 */
	public static final int MENU_CONFIGURE = 3;
	public static final int MENU_MEOFRONT = 2;	
	public static final int MENU_GUIDE= 5;
	public static final int MENU_SEARCH = 6;
	public static final int MENU_REMOTE = 7;
	public static final int MENU_FAVS = 8;
	public static final int MENU_LOGIN = 9;
	public static final int MENU_HELP = 10;
	public static final int MENU_RECORDINGS = 11;
	public static final int MENU_KEYBOARD = 12;
		
	
	public static void onCreateOptionsMenu(Menu menu, Class c)
	{

		// Compares Class objects by identity, so only exactly Remote4 or Remote5 get the longer
		// list; a subclass of either gets the shorter one.
		if (c== Remote4.class || c== Remote5.class)
		{
			// The order value starts at 1 and is post-incremented per item, so it runs from 1 to 8
			// in the order the items are written; all items sit in group 0.
			int i = 1;
			menu.add(0, MENU_CONFIGURE, i++, "MEOBoxes").setIcon(R.drawable.ic_menu_cfg);
			menu.add(0, MENU_GUIDE, i++, "Programação").setIcon(R.drawable.ic_menu_epg);
			menu.add(0, MENU_RECORDINGS, i++, "Gravações").setIcon(R.drawable.button_record3);
			menu.add(0, MENU_FAVS, i++, "Favoritos").setIcon(R.drawable.ic_menu_favs);
			menu.add(0, MENU_MEOFRONT, i++, "MEO Interativo").setIcon(R.drawable.ic_menu_meoint);
			menu.add(0, MENU_SEARCH, i++, "Procurar").setIcon(android.R.drawable.ic_menu_search);
			menu.add(0, MENU_KEYBOARD, i++, "Teclado").setIcon(android.R.drawable.ic_menu_today);
			menu.add(0, MENU_HELP, i++, "Autenticação MEO e ajuda").setIcon(R.drawable.ic_menu_account_list);
		} else
		{
			// Other screens get six items, with order values 1 to 6; they leave out the
			// configuration and keyboard entries, so those ids never appear in their menus.
			int i = 1;
			menu.add(0, MENU_GUIDE, i++, "Programação").setIcon(R.drawable.ic_menu_epg);
			menu.add(0, MENU_RECORDINGS, i++, "Gravações").setIcon(R.drawable.button_record3);
			menu.add(0, MENU_FAVS, i++, "Favoritos").setIcon(R.drawable.ic_menu_favs);
			menu.add(0, MENU_MEOFRONT, i++, "MEO Interativo").setIcon(R.drawable.ic_menu_meoint);
			menu.add(0, MENU_SEARCH, i++, "Procurar").setIcon(android.R.drawable.ic_menu_search);
			menu.add(0, MENU_HELP, i++, "Autenticação MEO e ajuda").setIcon(R.drawable.ic_menu_account_list);
		}
		
	}
}
