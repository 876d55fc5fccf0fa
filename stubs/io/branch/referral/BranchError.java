// Stand-in for the Branch SDK's BranchError; not the real library. The Branch stand-in never
// reports an error.
package io.branch.referral;

public final class BranchError {
    private final String message;

    BranchError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
