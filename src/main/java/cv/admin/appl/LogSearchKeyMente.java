/*
 * Handles the single setKey command. It wraps request parameter DL_EXECID in a one-element vector
 * and has a freshly created search-key bean build its list for the session's logKey. It then
 * stores the bean, the vector and the requested history page start in the session.
 */
package cv.admin.appl;

import cv.admin.data.LogSearchKeyBean;
import cv.fwk.FwkException;
import cv.fwk.FwkString;
import cv.fwk.FwkTransact;

import java.io.IOException;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

public class LogSearchKeyMente extends FwkTransact
{
  
  String[] cmdlist = { "setKey" };

  int i;

  public void transact( String cmd ) throws ServletException, IOException, FwkException
  {
    LogSearchKeyBean lskbNow = null;
    
    // An unknown command leaves i at 1, so the switch does nothing.
    for ( i = 0; ( i < cmdlist.length && ( !cmdlist[i].equals( cmd ) ) ); i++ ) {}

    HttpSession htss = request.getSession( false );
    lskbNow = (LogSearchKeyBean) htss.getAttribute( "adm_Logsearchkeymente" );
    if ( lskbNow == null )
    {
    	lskbNow = (LogSearchKeyBean) createBean( "LOGSEARCHKEYBEAN" );
    	if ( lskbNow == null )
    	{
    		error( "DC20400001", "" );
    	}
    }
    
    switch ( i )
    {
      case 0:
    	  Vector vecParam = new Vector();
    	  vecParam.addElement( new FwkString( request.getParameter( "DL_EXECID" ) ) );
    	  // A new bean is created here even when one was found in the session, so each setKey
    	  // starts from a fresh list.
    	  lskbNow = (LogSearchKeyBean)createBean( "LOGSEARCHKEYBEAN" );
    	  if ( lskbNow == null )
    	  {
    		  error( "DC20400001", "" );
    	  }
    	  try
    	  {
    		  // logKey is the "current" or "archive" value set by LogMente; if neither command
    		  // ran, the attribute is absent and null is passed.
    		  lskbNow.makeList( vecParam, (String)htss.getAttribute( "logKey" ) );
    	  }
    	  catch( Exception e )
    	  {
    		  error( "DC20400008", "Execid:" + vecParam.get( 0 ) );
    	  }
    	  htss.setAttribute( "adm_Logsearchkeymente" ,lskbNow );
    	  htss.setAttribute( "detail_param", vecParam );
       	  htss.setAttribute( "page_start_history", request.getParameter( "PAGE_START_HISTORY" ) );
    	  break;
    	  
    }
  }
}
