/*
 * Holds one booking record: owner, end user, laundry id, start and end times, address,
 * per-appliance bookings, and a mutable using flag that lives outside the constructor.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class BookRecrod(val id:Int, var ownerId:String, var endUserId:String,
                      var laundryId:Int, var startTime:Long, var endTime:Long, var validFlag:Int,
                      var name:String, var country:String, var province:String,
                      var city:String, var street:String, var house_num:String, var type:Int,
                      var applianceBookRecordList:List<ApplianceBookRecord>,var reservation_slot:Int){
    /**
     * Being declared in the body, using is ignored by the generated equals, hashCode and copy, so
     * copy() resets it to false.
     */
    var using = false

    // Leaves out applianceBookRecordList and using
    override fun toString(): String {
        // Replaces the generated toString and wraps the string fields in single quotes.
        return "BookRecrod(id=$id, ownerId='$ownerId', endUserId='$endUserId', laundryId=$laundryId, startTime=$startTime, endTime=$endTime, validFlag=$validFlag, name='$name', country='$country', province='$province', city='$city', street='$street', house_num='$house_num', type=$type, reservation_slot=$reservation_slot)"
    }
}
