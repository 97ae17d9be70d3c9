/*
 * Holds one transfer record exchanged as JSON, with Gson mapping each private field to the key
 * named in its SerializedName. The record carries the amount, the tracking id, the result and
 * response strings, a validity flag and a list of extra strings. All of them are reached only
 * through the getters and setters.
 */
package me.syviria.android.app.server.model.transfer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Transfer
{
	@Expose
	@SerializedName("additionalData")
	private List <String> additionalData;

	@Expose
	@SerializedName("amount")
	private double amount;

	@Expose
	@SerializedName("response")
	private String response;

	@Expose
	@SerializedName("result")
	private String result;

	@Expose
	@SerializedName("trackId")
	private String trackId;

	/**
	 * This is a primitive, so it stays false when the key is missing from the JSON.
	 */
	@Expose
	@SerializedName("valid")
	private boolean valid;


	public List <String> getAdditionalData()
	{
		return additionalData;
	}

	public double getAmount()
	{
		return amount;
	}

	public String getResponse()
	{
		return response;
	}

	public String getResult()
	{
		return result;
	}

	public String getTrackId()
	{
		return trackId;
	}

	public boolean isValid()
	{
		return valid;
	}

	public void setAdditionalData(List <String> additionalData)
	{
		this.additionalData = additionalData;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public void setResponse(String response)
	{
		this.response = response;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public void setTrackId(String trackId)
	{
		this.trackId = trackId;
	}

	public void setValid(boolean valid)
	{
		this.valid = valid;
	}
}
