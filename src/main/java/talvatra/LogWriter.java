package talvatra;

/**
 * The client's error log: lines and stack traces go to the log file, and internal errors are
 * reported to the user with that file named.
 */
public interface LogWriter {
	void writeHeader(String header);

	void writeLine(String line);

	void writeThrowable(Throwable throwable);

	/**
	 * The email is the address the user is asked to send the log file to.
	 */
	void showInternalErrorDialog(String title, String message, String fileDescription, String intro, String email,
	                             DialogHost host);

	/**
	 * Like the other overload, with a subject and body added for the report.
	 */
	void showInternalErrorDialog(String title, String message, String fileDescription, String intro, String email,
	                             String subject, String body, DialogHost host);
}
