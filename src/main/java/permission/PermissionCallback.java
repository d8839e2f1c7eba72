/*
 * A two-method callback whose implementers supply onAgree and onRefuse.
 */
package permission;

public interface PermissionCallback {
    void onAgree();

    void onRefuse();
}
