/*
 * Serves the preview and redo commands for a logged delivery, choosing the output kind from the
 * ds_typecd of the LogBean that the session holds under adm_Logmente. Both commands first load a
 * RedoDatasBean with the execution id and item id from the request. Preview for PP copies file
 * names and print settings from the bean into request attributes, and for FS streams the file the
 * bean names straight into the response. Redo for PP, MAIL and FS appends parameter type codes to
 * the bean, lets the matching redo method fill it, then runs a named script through getDSServer(0)
 * and leaves the outcome map in request attribute rrMap.
 */
package cv.admin.appl;

import cv.admin.data.LogBean;
import cv.admin.data.LogItemBean;
import cv.admin.data.RedoDatasBean;
import cv.fwk.FwkException;
import cv.fwk.FwkString;
import cv.fwk.FwkTransact;
import cv.util.DSServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

public class RedoDatasMente extends FwkTransact
{
	/**
	 * Type codes appended to the bean's param_kinds list, which execScript receives with the names
	 * and values; only STRING, INTEGER and DATE are used in this class.
	 */
	public static final String PARAM_STRING = "0";
	public static final String PARAM_INTEGER = "1";
	public static final String PARAM_BIGDECIMAL = "2";
	public static final String PARAM_DATE = "3";
	public static final String PARAM_BOOLEAN = "4";
	public static final String PARAM_BINARY = "5";
	public static final String PARAM_XML = "6";

	/**
	 * Index in this array is the outer switch case: preview is 0 and redo is 1, while any other
	 * command leaves i at 2 and nothing runs.
	 */
	String[] cmdlist = { "preview", "redo" };

	/**
	 * Delivery type codes matched against ds_typecd; the index picks the inner switch case, e.g.
	 * MAIL gives 2, and an unmatched code gives 4 and falls to default.
	 */
	String[] redolist = { "PP", "PPPDF", "MAIL", "FS" };
	
	/**
	 * Successful script runs replace this map with the one execScript returns, while failures put
	 * result 1 and error_message into whatever map the field holds at that moment.
	 */
	Map rrMap = new HashMap();
	
	/**
	 * Script target for redo: every branch sets server id 0 and path root@SysCalls and changes
	 * only the script name.
	 */
	int server_id;
	String script_path, script_name;

	String strSQLID;

	Vector vecParam;

	int i, j;

	public RedoDatasMente()
	{

	}

	public void transact( String cmd ) throws ServletException, IOException, FwkException
	{
		RedoDatasBean rdbNow = null;

		for ( i = 0; ( i < cmdlist.length && ( !cmdlist[i].equals( cmd ) ) ); i++ )
		{
		}

		HttpSession htss = request.getSession( false );
		// A bean found in the session under adm_Redodatasmente is reused; this class never stores
		// one there itself.
		rdbNow = (RedoDatasBean) htss.getAttribute( "adm_Redodatasmente" );
		if ( rdbNow == null )
		{
			rdbNow = (RedoDatasBean) createBean( "REDODATASBEAN" );
			if ( rdbNow == null )
			{
				error( "DC20400001", "" );
			}
		}

		switch (i)
		{
			case 0:
				
				// Element 0 is the execution id and element 1 the item id, both wrapped as
				// FwkString for make.
				vecParam = new Vector();
				vecParam.addElement( new FwkString( request.getParameter( "DL_EXECID" ) ) );
            	vecParam.addElement( new FwkString( request.getParameter( "DI_ID" ) ) );
				try
				{
					rdbNow.make( vecParam );
				}
				catch ( Exception e )
				{
					error( "DC20400008", "" );
				}
				
				// ds_typecd comes from the log bean kept in the session, not from this request, so
				// the preview follows whichever log the session currently holds.
				LogBean lbNow = (LogBean) htss.getAttribute( "adm_Logmente" );
					String ds_typecd = lbNow.getTDdLog().getDs_typecd();
					
				for (j = 0; ( j < redolist.length && ( !redolist[j].equals( ds_typecd ) ) ); j++ )
				{
				}
				switch(j)
				{				
					case 0:
						try
						{
							rdbNow.previewPP();
						}
						catch ( Exception e )
						{
							error( "ERR_PREVIEW", "" + e );
						}

						String datafilename = "./PPW/" + fwkuser.getUserID() + ".csv";
						String defname      = "./PPW/" + fwkuser.getUserID() + ".cnt";
						// Each setting is read by position: the value list is read at the index
						// where that name appears in the bean's names list.
						String defprinter   = (String)(rdbNow.getParam_values().get( rdbNow.getParam_names().indexOf("DefPrinter") ));
						String formsetmode  = (String)(rdbNow.getParam_values().get( rdbNow.getParam_names().indexOf("FormSetMode") ));
						String keybreak     = (String)(rdbNow.getParam_values().get( rdbNow.getParam_names().indexOf("KeyBreak") ));
						String formlinkitem = (String)(rdbNow.getParam_values().get( rdbNow.getParam_names().indexOf("FormLinkItem") ));
						String selectform   = (String)(rdbNow.getParam_values().get( rdbNow.getParam_names().indexOf("SelectForm") ));
						request.setAttribute( "kind"         , "PP" );
						request.setAttribute( "datafilename" , datafilename );
						request.setAttribute( "defname"      , defname );
						request.setAttribute( "defprinter"   , defprinter );
						request.setAttribute( "formsetmode"  , formsetmode );
						request.setAttribute( "keybreak"     , keybreak );
						request.setAttribute( "formlinkitem" , formlinkitem );
						request.setAttribute( "selectform"   , selectform );
						break;
					// PPPDF and MAIL previews set no attributes here.
					case 1:
						break;
						
					case 2:
						break;
						
					case 3:
						try{
							// kind is set before previewFS runs, so it is already on the request
							// if the preview fails.
							request.setAttribute( "kind", "FS" );						
							final String fileDir = rdbNow.previewFS();
							final String fileName = rdbNow.getRedoParameter("イメージファイル名");
						
							// An empty bean message means the preview succeeded; otherwise the
							// message goes to errMessage and nothing is written to the response.
							if( rdbNow.getMessage().equals("") ){
								response.setContentType("application/octet-stream;");
								
								final FileInputStream inf = new FileInputStream(fileDir);
								// An empty Cache-Control and an Expires date of 0, the epoch, mark
								// the response as already expired.
								response.setHeader("Cache-Control", "");
								response.setDateHeader("Expires", 0 );
								response.setHeader("Content-Disposition", "inline; filename=" + fileName );
								
								// This local shadows the field i, so the command index held in the
								// field is not overwritten while bytes are copied.
								int i;
								try {
									// Bytes are copied one at a time until read returns -1 at end
									// of file, and the finally block closes the input stream even
									// if writing fails.
									final OutputStream out = response.getOutputStream();
									while((i = inf.read()) != -1) out.write( i );
									out.close();
								} finally {
									inf.close();
								}
								
							}else{
								request.setAttribute( "errMessage", rdbNow.getMessage() );								
							}
						}catch( Exception e){
							error( "ERR_PREVIEW", "" + e );
						}
						break;
						
					default:
						break;
			}		
			break;
				
			case 1:
               	// Redo calls make with the same two ids as preview before any other step.
               	vecParam = new Vector();
               	vecParam.addElement( new FwkString( request.getParameter( "DL_EXECID" ) ) );
               	vecParam.addElement( new FwkString( request.getParameter( "DI_ID" ) ) );
               	try
               	{
               		rdbNow.make( vecParam );
               	}
               	catch ( Exception e )
               	{
               		error( "DC20400008", "" );
               	}
            	// The log item bean is reused from the session under adm_Logitemmente when
            	// present, otherwise created.
            	LogItemBean libNow = (LogItemBean) htss.getAttribute( "adm_Logitemmente" );
               	if ( libNow == null )
               	{
               		libNow = (LogItemBean) createBean( "LOGITEMBEAN" );
               		if ( libNow == null )
               		{
               			error( "DC20400001", "" );
               		}
               	}
             	// A new vector with the same two ids is built for the log item bean's make.
             	vecParam = new Vector();
             	vecParam.addElement( new FwkString( request.getParameter( "DL_EXECID" ) ) );
             	vecParam.addElement( new FwkString( request.getParameter( "DI_ID" ) ) );

				// As in preview, the redo kind is taken from the session's LogBean.
				LogBean lbNow2 = (LogBean) htss.getAttribute( "adm_Logmente" );
					String ds_typecd2 = lbNow2.getTDdLog().getDs_typecd();
					
				for (j = 0; ( j < redolist.length && ( !redolist[j].equals( ds_typecd2 ) ) ); j++ )
				{
				}
				switch(j)
				{				
					case 0:
                    	server_id   = 0;

                    	script_path = "root@SysCalls";
                    	script_name = "RePrintData";
                    	try
                    	{
                    		libNow.make( vecParam );

                    		// PP redo appends 36 kinds (seven strings, two dates, two integers,
                    		// two strings, two dates, then twenty-one strings) before redoPP runs;
                    		// the list goes to RePrintData with the bean's names and values.
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_DATE );
                    		rdbNow.getParam_kinds().add( PARAM_DATE );
                    		rdbNow.getParam_kinds().add( PARAM_INTEGER );
                    		rdbNow.getParam_kinds().add( PARAM_INTEGER );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_DATE );
                    		rdbNow.getParam_kinds().add( PARAM_DATE );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.redoPP(lbNow2,libNow);
                    		// A non-empty message from redoPP skips the script and reports that
                    		// message as an error with result 1.
                    		if ( rdbNow.getMessage().equals("") ) {
                    			DSServer dssrv = ( (ADMApplMgr) mgrmgr.getAPPLMgr() ).getDSServer( 0 );
                    			rrMap = dssrv.execScript( server_id, script_path, script_name, rdbNow.getParam_kinds(), rdbNow.getParam_names(), rdbNow.getParam_values(), rdbNow
                    					.getOption_kinds(), rdbNow.getOption_values() );
                    		} else {
                    			rrMap.put( "result"       , 1 );
                    			rrMap.put( "error_type"   , "" );
                    			rrMap.put( "error_message", rdbNow.getMessage() );
                    			rrMap.put( "error_trace"  , "" );
                    		}
                    		// delFile runs after either outcome as long as no exception was thrown
                    		// before it.
                    		rdbNow.delFile();
                    	}
                    	catch ( Exception e )
                    	{
                    		// Any exception from the steps above becomes result 1 with the
                    		// exception text as error_message.
                    		rrMap.put( "result"       , 1 );
                    		rrMap.put( "error_type"   , "" );
                    		rrMap.put( "error_message", "" + e );
                    		rrMap.put( "error_trace"  , "" );
                    	}
                    	// rrMap is put on the request on every PP redo path, success or failure.
                    	request.setAttribute( "rrMap", rrMap );
                    	break;
					// PPPDF redo does nothing and leaves rrMap off the request.
					case 1:
						break;
						
					case 2:
	                   	server_id   = 0;
	                    	script_path = "root@SysCalls";
	                    	script_name = "ReSendMail";
	                    	try {
	                    		libNow.make( vecParam );

	                    		// MAIL redo appends 23 kinds: the same first fifteen as PP, then
	                    		// eight strings, for the ReSendMail script.
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_DATE );
	                    		rdbNow.getParam_kinds().add( PARAM_DATE );
	                    		rdbNow.getParam_kinds().add( PARAM_INTEGER );
	                    		rdbNow.getParam_kinds().add( PARAM_INTEGER );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_STRING );
	                    		rdbNow.getParam_kinds().add( PARAM_DATE );
	                    		rdbNow.getParam_kinds().add( PARAM_DATE );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                      		rdbNow.getParam_kinds().add( PARAM_STRING );
                    		rdbNow.redoMAIL(lbNow2,libNow);
                    		if ( rdbNow.getMessage().equals("") ) {
                    			DSServer dssrv = ( (ADMApplMgr) mgrmgr.getAPPLMgr() ).getDSServer( 0 );
                    			rrMap = dssrv.execScript( server_id, script_path, script_name, rdbNow.getParam_kinds(), rdbNow.getParam_names(), rdbNow.getParam_values(), rdbNow
                    					.getOption_kinds(), rdbNow.getOption_values() );
                    		} else {
                    			rrMap.put( "result"       , 1 );
                    			rrMap.put( "error_type"   , "" );
                    			rrMap.put( "error_message", rdbNow.getMessage() );
                    			rrMap.put( "error_trace"  , "" );
                    		}
                    		rdbNow.delFile();
                    	}
                    	catch ( Exception e )
                    	{
                    		rrMap.put( "result"       , 1 );
                    		rrMap.put( "error_type"   , "" );
                    		rrMap.put( "error_message", "" + e );
                    		rrMap.put( "error_trace"  , "" );
                    	}
                    	request.setAttribute( "rrMap", rrMap );
						break;
						
					case 3:
	                    server_id   = 0;
	                   	script_path = "root@SysCalls";
	                   	script_name = "ReFaxSend";
	                   	try
	                   	{
	                   		libNow.make( vecParam );
	                   		// FS redo appends four string kinds before redoFS and then runs the
	                   		// ReFaxSend script.
	                   		rdbNow.getParam_kinds().add( PARAM_STRING );
                       	rdbNow.getParam_kinds().add( PARAM_STRING );
                       	rdbNow.getParam_kinds().add( PARAM_STRING );
                       	rdbNow.getParam_kinds().add( PARAM_STRING );

	                   		rdbNow.redoFS(lbNow2,libNow);
	                   		// Outcome handling matches the other kinds: the script result on an
	                   		// empty message, otherwise result 1 with the message.
	                   		if ( rdbNow.getMessage().equals("") ) {
	                   			DSServer dssrv = ( (ADMApplMgr) mgrmgr.getAPPLMgr() ).getDSServer( 0 );
	                   			rrMap = dssrv.execScript( server_id, script_path, script_name, rdbNow.getParam_kinds(), rdbNow.getParam_names(), rdbNow.getParam_values(), rdbNow
	                   					.getOption_kinds(), rdbNow.getOption_values() );
	                   		} else {
	                   			rrMap.put( "result"       , 1 );
	                   			rrMap.put( "error_type"   , "" );
	                   			rrMap.put( "error_message", rdbNow.getMessage() );
	                   			rrMap.put( "error_trace"  , "" );
	                   		}
	                   	}
	                   	catch ( Exception e )
	                   	{
	                   		rrMap.put( "result"       , 1 );
	                   		rrMap.put( "error_type"   , "" );
	                   		rrMap.put( "error_message", "" + e );
	                   		rrMap.put( "error_trace"  , "" );
	                   	}
	                   	request.setAttribute( "rrMap", rrMap );
						break;
						
					// Unmatched delivery types leave rrMap off the request.
					default:
						break;
				}		
		}
	}
}
