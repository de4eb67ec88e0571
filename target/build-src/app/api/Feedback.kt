package app.api

import com.google.gson.annotations.SerializedName

/**
 * Keys follow the JSON names. Every field may be null when the key is absent.
 */
data class Feedback(  @SerializedName("office_account_id")
                      val officeAccountId : String?,
                      @SerializedName("office_account_name")
                      val officeAccountName : String?,
                      @SerializedName("support_email")
                      val supportEmail : String?)
