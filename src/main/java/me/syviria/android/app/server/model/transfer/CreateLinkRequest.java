/*
 * Carries an amount, a tracking id and a list of string parameters, which Gson maps to the JSON
 * keys amount, trackId and params through their SerializedName annotations.
 */
package me.syviria.android.app.server.model.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateLinkRequest
{
	@Expose
	@SerializedName("amount")
	double amount;

	@Expose
	@SerializedName("params")
	List <String> params;

	@Expose
	@SerializedName("trackId")
	String trackId;


	public CreateLinkRequest()
	{
	}

	/**
	 * Keeps the caller's list reference, not a copy, so later changes to that list show up in this
	 * request.
	 */
	public CreateLinkRequest(double amount, String trackId, List <String> params)
	{
		this.amount = amount;
		this.trackId = trackId;
		this.params = params;
	}

	public double getAmount()
	{
		return amount;
	}

	public List <String> getParams()
	{
		return params;
	}

	public String getTrackId()
	{
		return trackId;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public void setParams(List <String> params)
	{
		this.params = params;
	}

	public void setTrackId(String trackId)
	{
		this.trackId = trackId;
	}
}
