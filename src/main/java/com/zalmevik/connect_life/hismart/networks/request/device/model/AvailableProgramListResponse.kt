/*
 * Holds a list of programs that may be null, each an id and a name.
 */
package com.zalmevik.connect_life.hismart.networks.request.device.model

data class AvailableProgramListResponse(
    val program: List<ProgramParam>?
) {
    data class ProgramParam(
        val programId: Long,
        val name: String
    )
}
