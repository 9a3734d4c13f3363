/*
 * Turns a login attempt into a Result: success carries a LoggedInUser with a random UUID id, and
 * any throwable becomes an Error wrapping an IOException.
 */
package com.galdefen.recite.mine.data

import com.galdefen.recite.mine.data.model.LoggedInUser
import java.io.IOException

class LoginDataSource {

    fun login(username: String, password: String): Result<LoggedInUser> {
        try {
            val fakeUser = LoggedInUser(java.util.UUID.randomUUID().toString(), "Jane Doe")
            return Result.Success(fakeUser)
        } catch (e: Throwable) {
            return Result.Error(IOException("Error logging in", e))
        }
    }

    fun logout() {
    }
}
