package app.base.ui;

import android.os.AsyncTask;

// task that toggles the in-progress state after a short delay.
public class DelayedToggleTask extends AsyncTask<String, Integer, String>
{
    protected DelayedToggleTask() { super(); }

    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            // An interrupt from cancel(true) ends this sleep early and is only logged.
            Thread.sleep(250);
        }
        catch (InterruptedException ex)
        {
            // swallow exception.
            ex.printStackTrace();
        }

        // return the input data.
        return (params[0]);
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);

        // toggle the in progress state
        BaseActivity.sInForeground = !BaseActivity.sInForeground;
    }
}
