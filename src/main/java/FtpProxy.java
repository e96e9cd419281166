/**
 * The proxy that the share server goes through when GoToMyITunes.useFtpProxy is set.
 */
public class FtpProxy {
}
