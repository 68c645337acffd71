/*
 * Classifies a raw XML reply by plain substring search: a result type from marker text and, when a
 * returnmessage is present, an operation code from the first listed code value found.
 */
package pt.belmeria.iad.meoremote.rms;

public class RMSWebserviceResult {
			
	public enum ResultType
	{
		return_,
		epg,
		accountlist,
		recordschedule,
	}
	
	public enum OperationCode
	{
		ok,		
		code_401,
		code_500,
		code_501,
		code_502,
		code_503,
		code_504,
		code_505,
		code_1001,
		code_unknown
	}
	
	public ResultType resulttype;
	public OperationCode operactioncode = OperationCode.ok;
	
	public RMSWebserviceResult(String xml)
	{
		// accountlist is tested first, so a reply containing both markers counts as an account
		// list; with neither marker, resulttype stays null.
		if (xml.contains("rms.remote.accountlist"))
			resulttype = ResultType.accountlist;
		else
			if (xml.contains("rms.return"))
				resulttype = ResultType.return_;
		
		// Codes are tested in this fixed order, and 500 maps to ok. A code element matching none
		// of the listed values gives code_unknown, and without returnmessage the code stays ok.
		if (xml.contains("returnmessage"))
		{
			if (xml.contains("<code>401</code>"))
				this.operactioncode = OperationCode.code_401;
			else
				if(xml.contains("<code>500</code>"))
					this.operactioncode = OperationCode.ok;
				else
					if(xml.contains("<code>501</code>"))
						this.operactioncode = OperationCode.code_501;
					else
						if(xml.contains("<code>502</code>"))
							this.operactioncode = OperationCode.code_502;
						else
							if(xml.contains("<code>503</code>"))
								this.operactioncode = OperationCode.code_503;
							else
								if(xml.contains("<code>504</code>"))
									this.operactioncode = OperationCode.code_504;
								else
									if(xml.contains("<code>505</code>"))
										this.operactioncode = OperationCode.code_505;
									else
										if(xml.contains("<code>1001</code>"))
											this.operactioncode = OperationCode.code_1001;
										else
											if (xml.contains("<code>"))
												this.operactioncode = OperationCode.code_unknown;
		}
		
	}

}
