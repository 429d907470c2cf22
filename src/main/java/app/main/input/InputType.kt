package app.main.input

/** The EditText input types the app's input dialogs ask for, as android.text.InputType codes. */
enum class InputType(val code: Int) {
    NUMBER(android.text.InputType.TYPE_CLASS_NUMBER)
}
