// Stand-in for the editor host's asset list of one class, in the order added.
package ly.img.android.pesdk.linker

class ConfigMap<T> : ArrayList<T>()
