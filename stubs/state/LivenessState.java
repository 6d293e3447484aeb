// Stand-in for the liveness SDK's result of an action detection run.
package state;

public class LivenessState {
}
