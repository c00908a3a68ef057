/*
 * Runs the unsubscribe and subscribe commands for a dynamic result view through the session
 * message service and reports the outcome to registered listeners. When unsubscribe is requested,
 * updateDrv sends only that command, and a confirmed empty unsubscribe then triggers the
 * subscribe; otherwise it subscribes directly. The service calls run() back, which uses the result
 * field to tell which command finished. After a subscribe, a one-shot timer waits, then reads the
 * rows caught from the query's children property events and sets the final status. Listeners are
 * always called on the Swing event thread, possibly several times per loader.
 */
package com.jalririx.tc.dynamicresultview;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.ListChangeEvent;

public class DynamicResultViewLoader implements Runnable, PropertyChangeListener
{
	// Fields Used
	private static final int RESULT_CHECK_INTERVAL = 3;
	private static final String CHILDREN_STR = "children";
	private static final String PRQ_STR = "base.core.PresentationResultQuery";
	
	private boolean doSubscribe = false;
	private boolean doUnSubscribe = false;
	private ProxyObject toUnSubscribeDrv = null;
	private ProxyObject toSubscribeDrv = null;
	private ProxyObject toUpdateDrv = null;
	private SqlReader reader = null;
	private List<DynamicResultViewLoaderListener> updateListeners = null;
	
	//variable to store subscribe result.
	private List<ProxyObject> subscribeResult = null;
	/**
	 * A one-shot timer thread is created for each subscribe; its task cancels the timer after the
	 * check so the thread ends.
	 */
	private Timer resultChecker = null;
	
	/**
	 * Outcome handed to listeners through getStatus; it stays NONE until a command finishes.
	 */
	public enum StatusCode{
		NONE,
		UNSUB_FAILED,
		UNSUB_SUCCESSFUL,
		SUB_FAILED,
		SUB_SUCCESSFUL,
		SUB_SUCCESSFUL_WDATA,
		SUB_SUCCESSFUL_NODATA,
	}
	
	/**
	 * Marks which command is in flight; run() reads it to route the callback and moves STARTED to
	 * DONE, so a repeated callback does nothing.
	 */
	public enum ResultCode{
		NONE,
		UNSUB_STARTED,
		UNSUB_DONE,
		SUB_STARTED,
		SUB_DONE,
	}
	
	public StatusCode status = StatusCode.NONE;
	public ResultCode result = ResultCode.NONE;
	protected ListChangeEvent listChangeEvent = null;
	IObservableList childrenObservableList;
	
	// Constructor for the class
	public DynamicResultViewLoader(String description)
	{
		updateListeners = new ArrayList<DynamicResultViewLoaderListener>();
	}
	
	public boolean isDoSubscribe()
	{
		return doSubscribe;
	}

	public void setDoSubscribe(boolean doSubscribe)
	{
		this.doSubscribe = doSubscribe;
	}

	public boolean isDoUnSubscribe()
	{
		return doUnSubscribe;
	}

	public void setDoUnSubscribe(boolean doUnSubscribe)
	{
		this.doUnSubscribe = doUnSubscribe;
	}

	public void setToSubscribeDrv(ProxyObject toSubscribeDrv)
	{
		this.toSubscribeDrv = toSubscribeDrv;
	}

	public void setToUnSubscribeDrv(ProxyObject toUnSubscribeDrv)
	{
		this.toUnSubscribeDrv = toUnSubscribeDrv;
	}
	
	public ProxyObject getToUnSubscribeDrv()
	{
		return toUnSubscribeDrv;
	}

	public ProxyObject getToSubscribeDrv()
	{
		return toSubscribeDrv;
	}
	
	private void subscribeDRV()
	{
		BllSession session = STCExploreFrame.getBllSession();
		SqlReader reader = this.reader;
		ProxyObject nodeToBeSubscribed = toSubscribeDrv;
		// Without a reader nothing is sent and no listener is told, so the loader's status stays
		// as it was.
		if ( null != reader )
		{
			Log.debug("Subscribing to node: " + nodeToBeSubscribed);
			// Set the 'DatabaseFileName' property
			String dbName = reader.getDbName();
			// The view to subscribe must have a PresentationResultQuery child; the database file
			// name is written to it before the command goes out.
			ProxyObject prqObj = nodeToBeSubscribed.getChild(PRQ_STR);
			prqObj.setValue("DatabaseFileName", dbName);

			ProxyObject command = session.getProxyFactory()
					.createInstance("base.core.SubscribeDynamicResultViewCommand",
							session.getProxyModel().systemInstance());
			command.setValue("DynamicResultView", nodeToBeSubscribed
					.getHandle());
			command.setValue("ExecuteSynchronous", true);
			result = ResultCode.SUB_STARTED; //before subscribing, set a flag to know later..
			
			// The children listener is attached before the command is sent, so row updates
			// produced while the command runs land in subscribeResult; checkSubscribeCmdOutput
			// removes it.
			prqObj.addPropertyChangeListener(CHILDREN_STR, this);
			Log.debug("Sending the command to subscribe: "+command.toString());
			session.getMessageService().executeCallbackCommand(command, this);
			Log.debug("Done Sending the command to subscribe: "+command.toString());
		}
	}
	
	private void unSubscribeDRV()
	{
		BllSession session = STCExploreFrame.getBllSession();
		ProxyObject command = session.getProxyFactory().createInstance(
				"base.core.UnsubscribeDynamicResultViewCommand",
				session.getProxyModel().systemInstance());
		Log.debug("Unsubscribing node: "+toUnSubscribeDrv);
		command.setValue("DynamicResultView",
				toUnSubscribeDrv.getHandle());
		command.setValue("ExecuteSynchronous", true);
		
		result = ResultCode.UNSUB_STARTED;
		//ask server to execute this command and check back on completion
		session.getMessageService().executeCallbackCommand(command, this);
	}
	
	public void setReader(SqlReader reader)
	{
		this.reader = reader;
	}

	public SqlReader getReader()
	{
		return reader;
	}	
	
	public void setToUpdateDrv(ProxyObject uNodeDrv)
	{
		this.toUpdateDrv = uNodeDrv;
	}
	
	public ProxyObject getToUpdateDrv()
	{
		return toUpdateDrv;
	}

	public StatusCode getStatus()
	{
		return status;
	}

	public void setStatus(StatusCode status)
	{
		this.status = status;
	}

	public ResultCode getResult()
	{
		return result;
	}

	public void setResult(ResultCode result)
	{
		this.result = result;
	}
	
	public void updateDrv()
	{
		//if need to Unsubscribe, make sure we do it first then Subscribe. Do not do the Subscribe in here
		if ( doUnSubscribe )
		{
			Log.debug("Unsubscribing existing node.");
			unSubscribeDRV();
		}
		else if ( doSubscribe )
		{
			Log.debug("No unsubscribe needed. Subscrinbing to DRV");
			subscribeDRV();
		}
	}
	
	public void registerUpdateListener(DynamicResultViewLoaderListener lis)
	{
		if ( updateListeners.contains(lis) == false )
			updateListeners.add(lis);
	}

	public void unRegisterUpdateListener(DynamicResultViewLoaderListener lis)
	{
		if ( updateListeners.contains(lis) )
			updateListeners.remove(lis);
	}
	
	/**
	 * This class calls it only on the Swing event thread.
	 */
	private void updateListeners()
	{
		for (DynamicResultViewLoaderListener lis : updateListeners)
		{
			lis.drvLoaderCompleted(this);
		}
	}	
	
	public void unsubscribeCmdFinished()
	{
		Log.debug("Unsubscribe completed.");
		// check the unsubscribe outcome on the Swing event thread
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				checkUnsubscribeCmdOutput();
			}
		});
	}
	
	public void subscribeCmdFinished()
	{
		Log.debug("Subscribe completed, adding a wait for results");
		// Listeners get SUB_SUCCESSFUL right away, and the timer task later replaces it with the
		// data outcome.
		status = StatusCode.SUB_SUCCESSFUL;
		//create a timer and check for the results after few seconds
		resultChecker = new Timer("Subscribe Result Checker");
		// The task runs on the timer's own thread, not the Swing thread, and cancels the timer
		// after its single run.
		resultChecker.schedule(new TimerTask()
		{
			
			@Override
			public void run()
			{
				checkSubscribeCmdOutput();
				resultChecker.cancel();
			}
		}, RESULT_CHECK_INTERVAL * 1000L);
		
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateListeners();
			}
		});
	}
	
	public void run()
	{
		Log.debug("Runnable invoked. Check results. ");
		
		// Dispatches on the command started last; any other result value, such as NONE or a DONE
		// state, is ignored.
		if ( result == ResultCode.UNSUB_STARTED )
		{
			result = ResultCode.UNSUB_DONE;
			Log.debug("Unsubscribe Command completed");
			unsubscribeCmdFinished();
			return;
		}
		else if ( result == ResultCode.SUB_STARTED )
		{
			Log.debug("Subscribe Command completed");
			result = ResultCode.SUB_DONE;
			subscribeCmdFinished();
			return;
		}
	}
	
	private void checkUnsubscribeCmdOutput()
	{
		Log.debug("Checking Unsubscribe result.");
		
		// Runs on the Swing thread. The unsubscribe counts as done when the old query has no
		// ResultViewData children left; if the old view has no query child, no status is set and
		// listeners are not told.
		ProxyObject unsubReqObj = toUnSubscribeDrv.getChild(PRQ_STR);
		if ( null != unsubReqObj )
		{
			List<?> objects = unsubReqObj
					.getChildren("base.framework.ResultViewData");
			if (objects.size() == 0)
			{
				status = StatusCode.UNSUB_SUCCESSFUL;
				// Do the Subscribe now since the unSubscribe is successful.
				if ( doSubscribe )
				{
					// subscribe on the Swing event thread
					Log.debug("Unsubscribe done, doing subscribe.");
					// The subscribe is queued rather than called directly, so it runs as a
					// separate Swing event.
					SwingUtilities.invokeLater(new Runnable()
					{
						@Override
						public void run()
						{
							subscribeDRV();
						}
					});
				}
				else
				{
					// This code already runs on the Swing thread, so listeners are told directly.
					updateListeners();
				}
			} 
			else
			{
				status = StatusCode.UNSUB_FAILED;
				Log.debug("Unsubscribe failed");
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						updateListeners();
					}
				});
			}
		}
	}

	private void checkSubscribeCmdOutput()
	{
		Log.debug("Checking Subscribe Output");
		// A non-empty caught list means data. An empty or missing list, for example when no
		// children event arrived within the three seconds, means no data.
		if ( null != subscribeResult )
		{
			//subscribe successful, now check size of data.
			if ( subscribeResult.size() > 0 )
			{
				Log.debug("Subscribe produced Data");
				status = StatusCode.SUB_SUCCESSFUL_WDATA;
			}
			else
			{
				Log.debug("Subscribe did NOT produce Data");
				status = StatusCode.SUB_SUCCESSFUL_NODATA;
			}
		}
		else
		{
			//prQs null, nodata
			Log.debug("subscribeResults null, Subscribe did NOT produce Data");
			status = StatusCode.SUB_SUCCESSFUL_NODATA;
		}
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updateListeners();
			}
		});
		
		// Clears the caught rows and detaches from the query so that later children events do not
		// change this loader's result.
		subscribeResult = null;
		ProxyObject prqObj = toSubscribeDrv.getChild(PRQ_STR);
		prqObj.removePropertyChangeListener(CHILDREN_STR, this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		String property = evt.getPropertyName();
		if ( property.equals(CHILDREN_STR) )
		{
			// Only children events whose source has the same handle as the subscribed view's query
			// are kept; the newest list replaces any earlier one.
			ProxyObject src = (ProxyObject) evt.getSource();
			ProxyObject prqObj = toSubscribeDrv.getChild(PRQ_STR);

			// Ignore the event when either object is missing
			if ( src == null || prqObj == null )
				return;

			if ( src.getHandle() == prqObj.getHandle() )
			{
				subscribeResult = (List<ProxyObject>) evt.getNewValue();
			}
		}
	}
}
