/*
 * Builds a Compose login screen with a logo and title, a user field, a masked password field and
 * an entry button. The two field values live in remembered state inside TelaLogin. They flow down
 * into EntradaTatica, which reports each edit back through its aoMudar lambda, so the state and
 * the displayed text stay in step. The button hands both current values to the caller's aoLogar
 * callback. A preview renders the screen inside the app theme with a do-nothing callback.
 */
package com.norlarix.ecobotst0s.ui.login

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norlarix.ecobotst0s.R
import com.norlarix.ecobotst0s.ui.componentes.BotaoTatico
import com.norlarix.ecobotst0s.ui.componentes.FundoCyberpunk
import com.norlarix.ecobotst0s.ui.theme.cianoNeon
import com.norlarix.ecobotst0s.ui.theme.EcobotsT0STheme

@Composable
fun TelaLogin(
    emailSalvo: String? = null,
    aoLogar: (String, String) -> Unit
) {
    // The saved email is read only when this state is first created. A later, different emailSalvo
    // does not replace what the field holds, and null starts the field empty.
    var usuario by remember { mutableStateOf(emailSalvo ?: "") }
    // The password always starts empty and is never filled from a saved value.
    var senha by remember { mutableStateOf("") }

    FundoCyberpunk {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 32.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Identidade Visual
            Image(
                painter = painterResource(id = R.drawable.logo_ecobots),
                contentDescription = "Logo Ecobots",
                modifier = Modifier
                    .size(160.dp)
                    .padding(bottom = 24.dp),
                contentScale = ContentScale.Fit
            )

            // The color, weight and letter spacing passed here take precedence over the matching
            // values in displayLarge. Font family and size still come from the theme style.
            Text(
                text = "ECOBOTS",
                modifier = Modifier.graphicsLayer(alpha = 0.99f),
                color = cianoNeon,
                fontWeight = FontWeight.Black,
                letterSpacing = 8.sp,
                // Usando estilo do tema
                style = MaterialTheme.typography.displayLarge
            )

            Text(
                text = "2026 // 2226",
                color = Color.White.copy(alpha = 0.7f),
                letterSpacing = 4.sp,
                style = MaterialTheme.typography.labelLarge
            )

            Spacer(modifier = Modifier.height(64.dp))

            // Campos de Acesso
            EntradaTatica(usuario, { usuario = it }, "Digite suas credenciais")
            Spacer(modifier = Modifier.height(16.dp))
            // eSenha = true only masks what is drawn. The senha state keeps the real characters,
            // and those are what reach aoLogar.
            EntradaTatica(senha, { senha = it }, "Digite sua senha", eSenha = true)

            Spacer(modifier = Modifier.height(32.dp))

            // Botão de entrada
            BotaoTatico(texto = "ENTRAR NO FUTURO", {
                // Both values are passed exactly as typed, with no trimming or empty check.
                // Pressing with blank fields calls aoLogar("", "").
                aoLogar(usuario, senha)
            })

            Spacer(modifier = Modifier.height(24.dp))

            TextButton(onClick = { }) {
                Text("ESQUECI MINHA CHAVE", color = Color.Gray, fontSize = 10.sp)
            }

            TextButton(onClick = { }) {
                Text("SOLICITAR ACESSO AO SISTEMA", color = cianoNeon.copy(alpha = 0.7f), fontSize = 10.sp)
            }
        }
    }
}

/**
 * Stateless field: it always shows valor, so typing appears only if aoMudar writes the new text
 * back to the state the caller reads. singleLine keeps Enter from inserting line breaks. Container
 * colors are the same focused or not, so focus changes only the border.
 */
@Composable
fun EntradaTatica(valor: String, aoMudar: (String) -> Unit, placeholder: String, eSenha: Boolean = false) {
    OutlinedTextField(
        value = valor,
        onValueChange = aoMudar,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text(placeholder, color = Color.Gray) },
        visualTransformation = if (eSenha) PasswordVisualTransformation() else VisualTransformation.None,
        singleLine = true,
        shape = RoundedCornerShape(8.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = Color.White,
            unfocusedTextColor = Color.White,
            focusedContainerColor = Color(0xFF1A1A1A).copy(alpha = 0.8f),
            unfocusedContainerColor = Color(0xFF1A1A1A).copy(alpha = 0.8f),
            cursorColor = cianoNeon,
            focusedBorderColor = cianoNeon.copy(alpha = 0.5f),
            unfocusedBorderColor = Color.White.copy(alpha = 0.1f)
        )
    )
}

@Preview(showBackground = true)
@Composable
fun PreviewTelaLogin() {
    EcobotsT0STheme {
        // The trailing lambda fills aoLogar. emailSalvo keeps its null default, so the preview
        // shows an empty user field.
        TelaLogin { _, _ -> }
    }
}
