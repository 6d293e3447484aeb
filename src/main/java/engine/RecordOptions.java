package engine;

/**
 * Options of a recording or snapshot of a video view, handed through an engine to the recorder.
 */
public class RecordOptions {
}
