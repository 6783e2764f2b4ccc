// Stand-in for the cloud SDK's sign-on bean (SignonReplyInfo): no registry serves it. Its one use,
// MainApplication.initLoginInfo, parses the cached login JSON into it as a fallback and drops the result:
// the names it then reads belong to the cached account (the run block's receiver). So it holds no field;
// Gson fills it from any JSON object and throws, as for ClientLoginInfo, on text that is none.
package com.hmct.cloud.sdk.bean.account

class SignonReplyInfo
