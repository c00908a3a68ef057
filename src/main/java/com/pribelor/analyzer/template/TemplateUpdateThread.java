/*
 * Runs one TemplateData update on a background thread, fed from either a SqlReader or a
 * DocumentList, and then asks the DynamicTemplate to repaint. The update runs while holding the
 * TemplateData's monitor, with bIsReadyForPainting cleared until it ends. Two volatile flags let
 * other threads poll whether the run has started and whether it has finished.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.tree.DocumentList;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;

import javax.swing.SwingUtilities;

class TemplateUpdateThread extends Thread
{
    protected TemplateData mTemplateData = null;
    protected DynamicTemplate mDynamicTemplate = null;
    protected Object mDataSource = null;
    protected TemplateWorker mWorker;
    /**
     * Volatile so that threads polling isStarted and isUpdateComplete see the writes made by this
     * thread.
     */
    private volatile boolean bStarted = false;
    private volatile boolean bUpdateComplete = false;

    public TemplateUpdateThread(TemplateData templateData,
                                DynamicTemplate dynamicTemplate,
                                Object dataSource, TemplateWorker worker) {
        mTemplateData = templateData;
        mDynamicTemplate = dynamicTemplate;
        mDataSource = dataSource;
        mWorker = worker;
    }

    public boolean isStarted() {
        return bStarted;
    }

    public boolean isUpdateComplete() {
        return bUpdateComplete;
    }


    @Override
    public void run()
    {
        // Set before taking the lock, so isStarted can be true while the thread still waits on the
        // monitor.
        bStarted = true;

        // Other code that synchronizes on the same TemplateData waits for the whole update and the
        // flag reset.
        synchronized(mTemplateData)
        {
            try
            {
                // painting is held off until the update has finished
                mTemplateData.bIsReadyForPainting = false;

                // A data source of any other type skips the update, but the flags are still set
                // and the repaint is still requested.
                if ( mDataSource instanceof SqlReader )
                {
                    mTemplateData.update((SqlReader)mDataSource, mWorker);
                }
                else if ( mDataSource instanceof DocumentList )
                {
                    mTemplateData.update((DocumentList)mDataSource, false, mWorker);
                }

                Log.debug("TemplateUpdateThread: complete " + mTemplateData);
            }
            catch ( Exception e )
            {
                // Exceptions are printed and swallowed, so completion is still signalled after a
                // failed update.
                e.printStackTrace();
            }
            finally
            {
                mTemplateData.bIsReadyForPainting = true;

                // Now signal that we're done
                bUpdateComplete = true;

                if ( null != mDynamicTemplate )
                {
                    // The repaint is posted to the Swing event thread because this code runs off
                    // it.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mDynamicTemplate.repaint();
                        }
                    });
                }
            }
        }
    }
}
