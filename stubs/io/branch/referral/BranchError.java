// Stands in for the Branch SDK's BranchError (see Branch): why a link could not be resolved.
package io.branch.referral;

public class BranchError {

    private final String message;

    public BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
