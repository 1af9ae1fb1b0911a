// Stand-in for the parameters of the Zenvotor (SmartClient) instream ad call; they are kept, not sent.
package de.cyletra.vp2gen.zenvotor

data class AdCallConfig(val parameters: HashMap<String, Any>)
