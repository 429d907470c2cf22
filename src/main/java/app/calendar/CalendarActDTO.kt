package app.calendar

/**
 * All fields are non-null; listCalendars maps null columns to empty strings.
 */
data class CalendarActDTO (
    val id: String,            // _id
    val name: String,          // name
    val accountName: String,        // account_name
    val displayName: String,   // calendar_displayName;账号
    val accountType: String,   // account_type
    val ownerAccount: String   // ownerAccount
)
