// Cloud server stand-in (test sources): the account, push, policy, statistic and language operations
// of the stand-in for the cloud, answered from its State and the request. Replies carry their value
// as "data". Anonymous tokens, refresh tokens, the verification codes sent (the stand-in's outbox)
// and push tokens are kept in the AccountState beside the State.
package com.zalmevik.connect_life.server

import com.google.gson.JsonObject
import java.util.UUID
import java.util.WeakHashMap
import kotlin.random.Random

class AccountState {
    /** anonymous token -> the customer who signed in with it ("" before) */
    val anonymousTokens = HashMap<String, String>()

    /** refresh token -> the access token issued with it */
    val refreshTokens = HashMap<String, String>()

    /** e-mail -> the verification code last sent to it */
    val verificationCodes = HashMap<String, String>()

    /** customerId -> FCM tokens */
    val pushTokens = HashMap<String, MutableSet<String>>()

    /** customerId -> sign-ins logged (userId, loginTime, phoneModel) */
    val loginLogs = HashMap<String, MutableList<JsonObject>>()

    /** customerId -> default language id */
    val defaultLanguages = HashMap<String, String>()
}

private val accountStates = WeakHashMap<State, AccountState>()

val State.accountState: AccountState
    get() = accountStates.getOrPut(this) { AccountState() }

class AccountOps(private val server: CloudServer) {
    private val state = server.state
    private val accountState = state.accountState

    fun register() {
        registerSessions()
        registerPasswords()
        registerProfile()
        registerPolicies()
        registerOthers()
    }

    private fun data(value: Any?) = mapOf("data" to value)

    private fun account(customerId: String) = state.accounts.first { it.customerId == customerId }

    /** A new session of the customer; its access token. */
    private fun newSession(customerId: String): String {
        val accessToken = UUID.randomUUID().toString()
        state.sessions[accessToken] = Session(customerId, System.currentTimeMillis() + TOKEN_LIFETIME)
        return accessToken
    }

    /** A new session of the customer: its access and refresh token, with the extra values of the reply. */
    private fun signIn(customerId: String, vararg extra: Pair<String, Any?>): Map<String, Any?> {
        val accessToken = newSession(customerId)
        val refreshToken = UUID.randomUUID().toString()
        accountState.refreshTokens[refreshToken] = accessToken
        return data(mapOf("customerId" to customerId, "subscriberId" to customerId, "accessToken" to accessToken, "refreshToken" to refreshToken, *extra))
    }

    /** The customer of a signed-in token, or of the anonymous token they signed in with. */
    private fun customerOf(token: String) = state.customerOf(token) ?: accountState.anonymousTokens[token].orEmpty()

    private fun codeMatches(call: CloudServer.Call) = accountState.verificationCodes[call.text("loginName")] == call.text("authCode")

    private fun registerSessions() {
        server.route("/account/anonymous_login", signedIn = false) {
            val token = UUID.randomUUID().toString()
            accountState.anonymousTokens[token] = ""
            data(mapOf("accessToken" to token))
        }
        server.route("/account/login", signedIn = false) { call ->
            val account = state.accounts.firstOrNull { it.email == call.text("loginName") }
            // an account registered through a third-party login has no password to sign in with
            if (account == null || account.password.isEmpty() || account.password != call.text("password")) {
                server.fail("wrong password", WRONG_PASSWORD)
            } else {
                accountState.anonymousTokens.computeIfPresent(call.text("accessToken")) { _, _ -> account.customerId }
                signIn(account.customerId)
            }
        }
        server.route("/account/refresh_token", signedIn = false) { call ->
            val session = accountState.refreshTokens.remove(call.text("refreshToken"))?.let { state.sessions.remove(it) }
            if (session == null) server.fail("refresh token invalid", SIGNED_OUT) else signIn(session.customerId)
        }
        server.route("/account/logout") { call ->
            val token = call.text("accessToken")
            state.sessions.remove(token)
            accountState.refreshTokens.values.remove(token)
            data(true)
        }
        server.route("/account/delete_account") { call ->
            val account = account(call.customerId)
            if (account.password != call.text("password")) {
                server.fail("wrong password", WRONG_PASSWORD)
            } else {
                state.accounts.remove(account)
                state.profiles.remove(account.customerId)
                state.sessions.values.removeAll { it.customerId == account.customerId }
                data(true)
            }
        }
    }

    private fun registerPasswords() {
        server.route("/account/check_login_name", signedIn = false) { call ->
            val loginName = call.text("loginName")
            // the app reads a failure with resultCode 1 as a free name: a taken one answers 2
            if (state.accounts.any { it.email == loginName }) server.fail("e-mail taken", EMAIL_TAKEN).apply { addProperty("resultCode", 2) } else data(loginName)
        }
        server.route("/account/send_verification_code", signedIn = false) { call ->
            accountState.verificationCodes[call.text("loginName")] = Random.nextInt(100000, 1000000).toString()
            data(true)
        }
        server.route("/account/check_auth_code", signedIn = false) { call ->
            if (codeMatches(call)) data(true) else server.fail("wrong code", WRONG_CODE)
        }
        server.route("/account/register", signedIn = false) { call ->
            val loginName = call.text("loginName")
            when {
                state.accounts.any { it.email == loginName } -> server.fail("e-mail taken", EMAIL_TAKEN)
                !codeMatches(call) -> server.fail("wrong code", WRONG_CODE)
                else -> {
                    val customerId = generateSequence { state.newId().toString() }.first { id -> state.accounts.none { it.customerId == id } }
                    val account = Account(loginName, call.text("password"), customerId)
                    state.accounts.add(account)
                    accountState.verificationCodes.remove(loginName)
                    accountState.anonymousTokens.computeIfPresent(call.text("accessToken")) { _, _ -> account.customerId }
                    signIn(account.customerId, "resultCode" to 0)
                }
            }
        }
        server.route("/account/reset_password", signedIn = false) { call ->
            val account = state.accounts.firstOrNull { it.email == call.text("loginName") }
            when {
                !codeMatches(call) -> server.fail("wrong code", WRONG_CODE)
                account == null -> server.fail("no such account")
                else -> {
                    account.password = call.text("newPassword")
                    accountState.verificationCodes.remove(account.email)
                    data(true)
                }
            }
        }
        server.route("/account/change_password") { call ->
            val account = account(call.customerId)
            if (account.password != call.text("oldPassword")) {
                server.fail("wrong password", WRONG_PASSWORD)
            } else {
                account.password = call.text("newPassword")
                data(true)
            }
        }
    }

    private fun registerProfile() {
        server.route("/account/get_user_profile") { call -> data(state.profiles[call.customerId]) }
        for (path in listOf("/account/update_user_profile", "/account/add_user_profile")) {
            server.route(path) { call ->
                val profile = call.params.getAsJsonObject("userProfile")
                profile.addProperty("userId", account(call.customerId).email)
                // an empty photo URL keeps the stored photo: the app changes the photo by its own call
                if (profile.get("photoUrl")?.asString == "") state.profiles[call.customerId]?.get("photoUrl")?.let { profile.add("photoUrl", it) }
                state.profiles[call.customerId] = profile
                data(true)
            }
        }
        server.route("/account/update_profile_photo") { call ->
            val profile = state.profiles.getOrPut(call.customerId) { JsonObject() }
            profile.addProperty("photoUrl", "data:image/jpeg;base64," + call.text("photo"))
            data(true)
        }
        server.route("/account/delete_user_data") { call ->
            state.profiles.remove(call.customerId)
            state.favourites.remove(call.customerId)
            data(true)
        }
    }

    /** The policy with how many of its two documents the token's customer has yet to accept. */
    private fun policyOf(token: String): JsonObject {
        val policy = state.policy.deepCopy()
        val accepted = state.acceptedPolicyVersions[customerOf(token).ifEmpty { token }]
        val updateCount = listOf("ppVersion", "tosVersion").count { accepted?.get(it)?.asString != policy.get(it).asString }
        policy.addProperty("updateCount", updateCount.toString())
        return policy
    }

    private fun registerPolicies() {
        for (path in listOf("/account/jhl/protocol_info", "/account/jhl/user_protocol_info", "/account/jhk/protocol_info",
            "/account/jhk/user_protocol_info")) {
            server.route(path, signedIn = false) { call -> data(policyOf(call.text("accessToken"))) }
        }
        server.route("/statistic/get_protocol_info", signedIn = false) { call -> data(policyOf(call.text("accessToken"))) }
        for (path in listOf("/account/jhl/update_user_protocol", "/account/jhk/update_user_protocol")) {
            server.route(path, signedIn = false) { call ->
                val token = call.text("accessToken")
                val accepted = JsonObject()
                accepted.addProperty("ppVersion", call.text("ppVersion"))
                accepted.addProperty("tosVersion", call.text("tosVersion"))
                state.acceptedPolicyVersions[customerOf(token).ifEmpty { token }] = accepted
                data(true)
            }
        }
    }

    private fun registerOthers() {
        server.route("/push/subscribe") { call ->
            accountState.pushTokens.getOrPut(call.customerId) { HashSet() }.add(call.text("fcmToken"))
            data(true)
        }
        server.route("/push/unsubscribe") { call ->
            accountState.pushTokens[call.customerId]?.remove(call.text("fcmToken"))
            data(true)
        }
        server.route("/account/save_login_log") { call ->
            accountState.loginLogs.getOrPut(call.customerId) { ArrayList() }.add(call.params)
            data(true)
        }
        server.route("/account/get_dev_serial", signedIn = false) { data(String.format("%08d", state.newId())) }
        server.route("/lgs/get_default_language", signedIn = false) { call ->
            mapOf("defaultLanguageId" to accountState.defaultLanguages[call.customerId].orEmpty())
        }
        server.route("/lgs/set_default_language") { call ->
            accountState.defaultLanguages[call.customerId] = call.text("defaultLanguageId")
            mapOf<String, Any>()
        }
        server.route("/basic/getRegionByLang", signedIn = false) { call ->
            mapOf("regionList" to state.regions[call.text("languageId")].orEmpty())
        }
    }

    companion object {
        const val TOKEN_LIFETIME = 2 * 24 * 3600 * 1000L
        const val WRONG_PASSWORD = 600709
        const val WRONG_CODE = 600903
        const val EMAIL_TAKEN = 601016
        const val SIGNED_OUT = 100026
    }
}
