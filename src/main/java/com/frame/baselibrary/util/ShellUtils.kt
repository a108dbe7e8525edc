package com.frame.baselibrary.util

object ShellUtils {
    /**
     * Runs the command through "sh -c" ("su -c" when isRoot) and waits for it to exit.
     */
    @JvmStatic
    fun execCmd(command: String, isRoot: Boolean): CommandResult {
        val process = ProcessBuilder(if (isRoot) "su" else "sh", "-c", command).start()
        process.outputStream.close()
        var errorMsg = ""
        val errThread = Thread { errorMsg = process.errorStream.bufferedReader().readText() }
        errThread.start()
        val successMsg = process.inputStream.bufferedReader().readText()
        errThread.join()
        return CommandResult(process.waitFor(), successMsg, errorMsg)
    }

    class CommandResult(val result: Int, val successMsg: String?, val errorMsg: String?)
}
