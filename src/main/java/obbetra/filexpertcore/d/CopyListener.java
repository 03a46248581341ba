package obbetra.filexpertcore.d;

/** A listener the host hands to a copy or download; the client passes it on. */
public interface CopyListener {
}
