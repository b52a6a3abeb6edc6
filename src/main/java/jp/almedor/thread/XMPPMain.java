package jp.almedor.thread;

/**
 * The start of the IM bot, which connects the IM accounts named in the settings and carries
 * statuses between them and the users' IM addresses.
 */
public class XMPPMain {

}
