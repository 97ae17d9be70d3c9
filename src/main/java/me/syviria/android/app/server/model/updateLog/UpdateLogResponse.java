/*
 * Wraps a single UpdateLog under the field log, reached through its getter and setter.
 */
package me.syviria.android.app.server.model.updateLog;

import java.io.Serializable;

public class UpdateLogResponse implements Serializable
{
	UpdateLog log;


	public UpdateLog getLog()
	{

		return log;
	}

	public void setLog(UpdateLog log)
	{
		this.log = log;
	}
}
