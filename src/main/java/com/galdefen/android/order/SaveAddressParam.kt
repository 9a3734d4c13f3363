/*
 * Carries the contact, area, detail, default-status and id fields of one address as a single
 * value.
 */
package com.galdefen.android.order

data class SaveAddressParam(val phone:String,val province:String,val detailed:String,val addressstatus:String,val name:String,val id:Int)
